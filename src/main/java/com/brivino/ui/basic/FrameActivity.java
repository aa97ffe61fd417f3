/*
 * Wraps each subclass layout in a shared frame with a title bar, a bottom button bar, a loading
 * indicator and an empty-text view. The final setContentView inflates the frame, puts the subclass
 * layout into the main body, copies the activity title into the title view and hides the bottom
 * bar. The helpers that look up frame views rely on that having run first. Loading and empty text
 * replace each other: showLoading hides the empty text and showEmptyText hides loading.
 */
package com.brivino.ui.basic;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 带有标题栏、底部按钮栏、loading 与空文本的页面框架，子类内容显示在主体中。
 */
public abstract class FrameActivity extends Activity {

    @Override
    protected void onCreate(Bundle data) {
        super.onCreate(data);
    }

    protected final void showToast(int strId) {
        Toast.makeText(this, strId, Toast.LENGTH_LONG).show();
    }

    /**
     * 设置底部按钮显示与否，默认都不显示
     * @param visable 可见性
     */
    protected void setBottomLayoutVisible(boolean visable) {
        // Listeners are attached only when the bar is shown, and a later call with false leaves
        // earlier listeners in place.
        findViewById(R.id.bottom_button_layout).setVisibility(visable ?
                View.VISIBLE : View.GONE);
        if (visable) {
            // One listener serves all three buttons and dispatches on view id: add goes to
            // onClickAdd, more opens the options menu and home closes the activity. Any other id
            // does nothing.
            View.OnClickListener bottomClick = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.bottom_btn_add) {
                        onClickAdd();
                    } else if (v.getId() == R.id.bottom_btn_more) {
                        openOptionsMenu();
                    } else if (v.getId() == R.id.bottom_btn_home) {
                        finish();
                    }
                }
            };
            findViewById(R.id.bottom_btn_add).setOnClickListener(bottomClick);
            findViewById(R.id.bottom_btn_more).setOnClickListener(bottomClick);
            findViewById(R.id.bottom_btn_home).setOnClickListener(bottomClick);
        }
    }

    protected final void setBottomMiddleButtonEnabled(boolean enabled) {
        ((ImageView) findViewById(R.id.bottom_btn_add)).setEnabled(enabled);
    }

    protected void setBottomMiddleButton(int drawableRId) {
        ((ImageView) findViewById(R.id.bottom_btn_add)).setImageResource(drawableRId);
    }

    protected void setOnTitleLeftClickListener(View.OnClickListener listener) {
        findViewById(R.id.title).setOnClickListener(listener);
    }

    /**
     * 仅当 {@link #setBottomLayoutVisible(boolean)} 参数设为 true时才会被调用
     */
    protected void onClickAdd() {}

    protected void setTitleRightText(Spanned text) {
        ((TextView) findViewById(R.id.right_title)).setText(text);
    }

    protected final void setTitleRightText(String text) {
        TextView textView = findViewById(R.id.right_title);
        // The autolink mask is set before the text, so links inside the text become clickable. The
        // text is then wrapped in an underline tag and parsed as HTML, for example "Edit" becomes
        // "<u>Edit</u>", so any markup in the text is interpreted too.
        textView.setAutoLinkMask(Linkify.ALL);
        textView.setText(Html.fromHtml("<u>".concat(text).concat("</u>")));
    }

    /**
     * 在标题栏右侧添加显示的 view
     * @param view 待显示的 view 控件
     */
    protected void setTitleRightView(View view) {
        RelativeLayout parent = findViewById(R.id.title_box);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The view is aligned to the right edge of both the parent and the title view. Each call
        // adds a further view, so repeated calls stack views in the same spot.
        params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.title);
        parent.addView(view, params);
    }

    protected final void setTitleVisible(boolean visible) {
        findViewById(R.id.title_box).setVisibility(visible ?
                View.VISIBLE : View.GONE);
    }

    @Deprecated
    protected void setTitleIcon(int resId) {
    }

    protected View getRightTitleView() {
        return findViewById(R.id.right_title);
    }

    @Override
    public final void setContentView(int resId) {
        // The frame layout is always the window content, whatever resId is given; resId only
        // supplies what goes into the body.
        super.setContentView(R.layout.frame_layout);

        // 把内容 layout 加到 frame_layout 的主体中
        LinearLayout mainLayout = findViewById(getMainBodyLayout());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The content is inflated without a parent, so its root's own layout attributes are
        // dropped and it fills the body in both directions instead.
        mainLayout.addView(LayoutInflater.from(this).inflate(resId, null), params);

        // 设置上方的标题
        setTitle(getTitle());

        // 将工具栏设置为不可见
        setBottomLayoutVisible(false);
    }

    /**
     * 主体的 layout id
     * @return Main Body id
     */
    protected int getMainBodyLayout() {
        // Subclasses may override this to place content elsewhere. setContentView adds views to it
        // and hideEmptyText shows it, so it must name a LinearLayout inside the frame layout.
        return R.id.main_body;
    }

    /**
     * 主体的 layout view
     * @return ViewGroup
     */
    protected ViewGroup getMainBodyLayoutView() {
        return findViewById(getMainBodyLayout());
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        TextView textView = findViewById(R.id.title);
        // setTitle can run before setContentView, and then only the window title changes.
        if (textView != null) {
            textView.setText(title);
        }
    }

    protected void hideLoading() {
        findViewById(R.id.loading).setVisibility(View.GONE);
    }

    /**
     * 隐藏空文本并显示 loading
     */
    protected void showLoading() {
        hideEmptyText();
        findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏 loading 并显示空文本
     *
     * @param resId 字串资源的 id。
     */
    protected void showEmptyText(int resId) {
        // The string resource is resolved here and passed to the text overload, which does the
        // work.
        showEmptyText(getString(resId));
    }

    /**
     * 隐藏 loading 并显示空文本
     *
     * @param text 要显示的字串
     */
    protected void showEmptyText(String text) {
        hideLoading();
        TextView emptyText = findViewById(R.id.empty_text);
        emptyText.setText(text);
        emptyText.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏空文本并显示主视图
     */
    protected void hideEmptyText() {
        findViewById(R.id.empty_text).setVisibility(View.GONE);
        // The body is made visible as well, so after showLoading both the loading indicator and
        // the body are visible.
        findViewById(getMainBodyLayout()).setVisibility(View.VISIBLE);
    }

    /**
     * Inflate 一个不带 parent 的 View 对象。
     *
     * @param resourceId 所创建的 View 的资源 id
     * @return Inflated view
     */
    protected final View inflateView(int resourceId) {
        // With a null parent the root's layout attributes are not applied; the caller supplies its
        // own parameters when adding the view.
        return getLayoutInflater().inflate(resourceId, null);
    }

    public interface Processor {
        void handle();
    }
}
