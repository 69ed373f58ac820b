/*
 * Displays a page whose title and body come from string resource ids passed as extras, rendering
 * the body as HTML in a scrollable TextView. getStartIntent packs both ids, and onCreate reads
 * them back with 0 meaning absent, so either part is skipped when missing. A custom tag handler
 * turns <rightdiv>…</rightdiv> into opposite-aligned text: the opening tag leaves a zero-length
 * marker span at the current end, and the closing tag finds the last marker, removes it and spans
 * the text between with an AlignmentSpan.
 */
package com.evsavel.starpoker.ui.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.AlignmentSpan;
import android.view.View;
import android.widget.TextView;

import com.evsavel.starpoker.commonview.TitlebarView;
import com.evsavel.starpoker.ui.base.BaseActivity;
import com.yswl.ypk.R;

import java.util.Locale;

import org.xml.sax.XMLReader;

/**
 * 设置 关于我们 页面
 */
public class CommonHtmlTextActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The ids are stored as int extras; an id of 0 makes onCreate skip the title or the content.
     */
    public static Intent getStartIntent(Context context, int titleId, int contentId) {
        Intent intent = new Intent(context, CommonHtmlTextActivity.class);
        intent.putExtra("title", titleId);
        intent.putExtra("content", contentId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_about);
        TitlebarView titlebarView = (TitlebarView) findViewById(R.id.titlebar_view);
        int titleId = getIntent().getIntExtra("title", 0);
        if (titleId != 0) {
            titlebarView.setTitle(titleId);
        }
        int contentId = getIntent().getIntExtra("content", 0);
        if (contentId != 0) {
            String content = getString(contentId);
            TextView contentView = (TextView) findViewById(R.id.tv_content);
            contentView.setText(Html.fromHtml(content, null, new Html.TagHandler() {
                @Override
                public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                    // Lowercasing with Locale.US keeps the match from depending on the device
                    // locale; other tags fall through to the default handling of Html.fromHtml.
                    if (tag.toLowerCase(Locale.US).equals("rightdiv")) {
                        if (opening) {
                            start((SpannableStringBuilder) output, new RightDiv());
                        } else {
                            end((SpannableStringBuilder) output, RightDiv.class, new AlignmentSpan.Standard(Layout.Alignment.ALIGN_OPPOSITE));
                        }
                    }
                }


                private class RightDiv {
                }

                // Returns the last element getSpans gives for that type, or null when there is
                // none.
                private Object getLast(Spanned text, Class kind) {
                    Object[] objs = text.getSpans(0, text.length(), kind);
                    if (objs.length == 0) {
                        return null;
                    } else {
                        return objs[(objs.length - 1)];
                    }
                }

                private void start(SpannableStringBuilder text, Object mark) {
                    int len = text.length();
                    // SPAN_MARK_MARK makes text appended later land after the marker, so its start
                    // stays where the tag opened.
                    text.setSpan(mark, len, len, Spanned.SPAN_MARK_MARK);
                }

                private void end(SpannableStringBuilder text, Class kind, Object repl) {
                    int len = text.length();
                    Object obj = getLast(text, kind);
                    int where = text.getSpanStart(obj);
                    text.removeSpan(obj);
                    // An empty element, where start equals end, gets no alignment span; otherwise
                    // ALIGN_OPPOSITE covers the enclosed text.
                    if (where != len) {
                        text.setSpan(repl, where, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }));
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
        titlebarView.setBackViewListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
