/*
 * Lists HTML strings, one TextView row each. Html.fromHtml renders the markup, and each row gets a
 * ZennenixLinkMovementMethod made from the context, guid and token, which handles the links in the
 * text.
 */
package com.zennenix.sdk.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zennenix.sdk.R;
import com.zennenix.sdk.util.ZennenixLinkMovementMethod;

/**
 * Shows each HTML text in its own row; tapped links are opened and reported for the template.
 */
public class ZennenixHtmlAdapter extends ArrayAdapter<String> {
    private String guid;
    private String accessToken;

    public ZennenixHtmlAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
    }

    /**
     * getView reads guid and token on every call, so set them before rows are drawn; both are null
     * until set.
     */
    public void setGuidParameter(String guid) {
        this.guid = guid;
    }

    public void setAccessTokenParameter(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when the list offers one, so the row layout's root must be a TextView
        // for both casts to work.
        TextView textView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.zennenix_html_row, parent, false));
        textView.setText(Html.fromHtml(getItem(position)));
        textView.setMovementMethod(ZennenixLinkMovementMethod.getInstance(getContext(), guid, accessToken));
        return textView;
    }
}
