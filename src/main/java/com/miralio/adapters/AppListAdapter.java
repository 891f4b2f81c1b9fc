/*
 * Adapter for a RecyclerView of accounts. Each row inflates layout_app_list_item, and its
 * ViewHolder keeps the account_name TextView, so binding a row only sets that text.
 */
package com.miralio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.emlakbulans.R;
import com.miralio.models.AccountModel;

import java.util.List;

/**
 * One row per account, showing its name.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<AccountModel> accounts;

    /**
     * The list is kept as the same reference, so changes to it appear only after the adapter is
     * notified.
     */
    public AppListAdapter(Context context, List<AccountModel> accounts) {
        this.inflater = LayoutInflater.from(context);
        this.accounts = accounts;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // that the row's layout params apply.
        return new ViewHolder(inflater.inflate(R.layout.layout_app_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.accountName.setText(accounts.get(position).getAccountName());
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return accounts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView accountName;

        ViewHolder(View itemView) {
            super(itemView);
            accountName = (TextView) itemView.findViewById(R.id.account_name);
        }
    }
}
