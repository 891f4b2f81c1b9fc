/*
 * Lists the accounts from a login result and, when one is tapped, fetches that account's main
 * JSON, downloads its tab-bar background and splash images to local storage behind a percentage
 * dialog, then opens the splash activity with the fetched objects as extras. Control runs from the
 * list's click listener into loadData, through the Retrofit callback, into an AsyncTask: its
 * background step downloads the files and gathers the extras, and its post step starts the
 * activity. The injected helpers must be set through injectFragment before any load starts.
 * pDialog is shared by the task's steps and reused by later loads.
 */
package com.miralio.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.emlakbulans.R;
import com.miralio.adapters.AppListAdapter;
import com.miralio.constants.Constants;
import com.miralio.helpers.ApiRequestManager;
import com.miralio.helpers.ProgressViewHelper;
import com.miralio.helpers.RequestHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.interfaces.FragmentComponent;
import com.miralio.models.AccountModel;
import com.miralio.models.LoginModel;
import com.miralio.models.MainModel;
import com.miralio.serviceinterfaces.MiralioServicePreviewInterface;
import com.miralio.views.ItemClickSupport;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppListFragment extends BaseFragment {

    /**
     * Dialog id handled by showDialog: 0 selects the horizontal download-progress setup, and any
     * other id returns null without showing anything.
     */
    public static final int progress_bar_type = 0;
    @BindView(R.id.empty_view)
    RelativeLayout mEmptyView;
    @BindView(R.id.app_list)
    RecyclerView mAppList;
    /**
     * Holds the bindings made in onCreateView; onDestroyView releases them so mEmptyView and
     * mAppList stop pointing at the old view.
     */
    Unbinder unbinder;
    /**
     * Set by injectFragment through the component; the background download step uses it to fetch
     * the intro and navigation objects, so injection must happen before any row is tapped.
     */
    @Inject
    ApiRequestManager apiRequestManager;
    /**
     * Also injected; it builds the preview request helper and receives the account name after each
     * download task finishes.
     */
    @Inject
    SharedPrefHelper sharedPrefHelper;
    /**
     * One helper per created view; every task step works on its inner ProgressDialog, and progress
     * is reset to 0 at the start and at the end so a second load begins with an empty bar.
     */
    private ProgressViewHelper pDialog;
    /**
     * Kept so the click listener can map a tapped position back to the same account list that was
     * handed to the adapter.
     */
    private LoginModel loginModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_app_list, container, false);
        // Binding must come before any use of mAppList or mEmptyView below.
        unbinder = ButterKnife.bind(this, view);
        pDialog = new ProgressViewHelper(getActivity(), 1);

        // The caller must supply a LoginModel under the "loginModel" argument; it is read without
        // a check.
        loginModel = (LoginModel) getArguments().getSerializable("loginModel");

        // With no accounts, the list is hidden and the empty view is shown instead, and the
        // adapter and layout manager are never set.
        if (loginModel.getData().size() != 0) {
            AppListAdapter adapter = new AppListAdapter(getActivity(), loginModel.getData());
            mAppList.setAdapter(adapter);
            mAppList.setLayoutManager(new LinearLayoutManager(getActivity()));
        } else {
            mAppList.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }

        // The listener is attached even for an empty list; positions map one-to-one onto
        // loginModel.getData(), so tapping the third row loads the account at index 2.
        ItemClickSupport.addTo(mAppList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                loadData(loginModel.getData().get(position));
            }
        });
        return view;
    }

    /**
     * Nothing happens for a null, empty or "0" account name; the connecting dialog shown first is
     * then dismissed again.
     */
    public void loadData(final AccountModel accountModel) {
        // Shown before the name check, so every path below must dismiss it: the response callback,
        // the failure callback, the catch block and the else branch each do.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.connecting), getResources().getString(R.string.please_wait), true);
        // A new list for each call; when the task runs it holds exactly two entries, the tab-bar
        // background URL (or "" when absent) and then the splash URL, which become the task's two
        // arguments.
        final List<String> fileURLs = new ArrayList<>();
        if (accountModel.getAccountName() != null && !accountModel.getAccountName().isEmpty() && !accountModel.getAccountName().equals("0")) {
            try {
                // The target activity class is looked up by name under the package prefix in
                // Constants; if it can't be loaded, the catch below closes the dialog and shows
                // the common error, and no request is made.
                final Class<?> act = Class.forName(Constants.Miralio_Preferences_PackageName_Activities+".StageSplashActivity");
                final Intent newIntent = new Intent(getActivity(), act);

                MiralioServicePreviewInterface miralioServiceInterface = new RequestHelper(getActivity(),sharedPrefHelper).getPreviewAPIService();
                // Requests the main JSON for the tapped account name; enqueue runs the call in the
                // background, and on Android Retrofit delivers onResponse or onFailure on the main
                // thread.
                Call<MainModel> call = miralioServiceInterface.getMainJSON(accountModel.getAccountName());
                call.enqueue(new Callback<MainModel>() {
                    @Override
                    public void onResponse(Call<MainModel> call, Response<MainModel> response) {
                        progressDialog.dismiss();
                        // The body is null on a non-2xx response; that shows the common error.
                        final MainModel liveObj = response.body();
                        if (liveObj == null) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.common_error), Toast.LENGTH_LONG).show();
                            return;
                        }

                        // An expired trial stops here: the OK button only closes the alert, so
                        // nothing downloads and no activity starts.
                        if (liveObj.isTrialExpired()) {
                            new AlertDialog.Builder(getActivity())
                                    .setTitle(R.string.sorry)
                                    .setMessage(getResources().getString(R.string.trial_expired))
                                    .setCancelable(false)
                                    .setNeutralButton(getResources().getString(R.string.OK),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                }
                                            }).show();
                        } else {
                            // The "" placeholder keeps the splash URL at index 1; the task skips
                            // empty and "null" entries, so with no tab-bar image only the splash
                            // is downloaded.
                            if (liveObj.getTabBarBackgroundImageName() != null) {
                                fileURLs.add(liveObj.getTabBarBackgroundImageName().getImageURL());
                            } else {
                                fileURLs.add("");
                            }

                            if (liveObj.getSplashImage() != null) {
                                fileURLs.add(liveObj.getSplashImage().getImageURL());
                                // Started on the thread pool executor, so it doesn't queue behind
                                // other AsyncTasks on the default serial executor.
                                new AsyncTask<String, String, String>() {
                                    /**
                                     * Before starting background thread
                                     * Show Progress Bar Dialog
                                     */
                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        // Resets the shared bar to 0, applies the download setup
                                        // through showDialog and resets it again, so the bar
                                        // starts at 0 even after an earlier load.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                pDialog.getProgressDialog().setProgress(0);
                                                showDialog(progress_bar_type);
                                                pDialog.getProgressDialog().setProgress(0);
                                            }
                                        });
                                    }

                                    /**
                                     * Downloading file in background thread
                                     */
                                    @Override
                                    protected String doInBackground(String... fileUrls) {
                                        int count;
                                        // Holds the summed Content-Length of both files; when both
                                        // entries are skipped it stays 0, the loops copy nothing
                                        // and the extras are still added.
                                        int lengthOfFile = 0;
                                        try {
                                            long total = 0;
                                            // The first pass only sums Content-Length so the
                                            // second pass can report one combined percentage. A
                                            // server that returns -1 lowers the total, and with a
                                            // total of 0 or less no percentage is reported.
                                            for (String fileUrl : fileUrls) {
                                                if (!fileUrl.isEmpty() && !fileUrl.equals("null")) {
                                                    // Only the last path segment is URL-encoded and then
                                                    // spliced back into the address, so for ".../img/a
                                                    // b.png" the request goes to ".../img/a+b.png",
                                                    // because URLEncoder turns a space into "+".
                                                    String[] allParts = fileUrl.split("/");
                                                    String fileName = URLEncoder.encode(allParts[allParts.length - 1], "UTF-8");
                                                    URL url = new URL(fileUrl.replace(allParts[allParts.length - 1], fileName));
                                                    URLConnection conection = url.openConnection();
                                                    conection.connect();
                                                    // Each file is opened twice: once here only to read
                                                    // its length, and again in the loop below to stream
                                                    // its bytes.
                                                    lengthOfFile = lengthOfFile + conection.getContentLength();
                                                }
                                            }
                                            for (String fileUrl : fileUrls) {
                                                if (!fileUrl.isEmpty() && !fileUrl.equals("null")) {
                                                    String[] allParts = fileUrl.split("/");
                                                    String fileName = allParts[allParts.length - 1];
                                                    fileName = URLEncoder.encode(fileName, "UTF-8");
                                                    URL url = new URL(fileUrl.replace(allParts[allParts.length - 1], fileName));
                                                    // The file is saved under the raw, unencoded segment
                                                    // name, so later reads use the name as it appears in
                                                    // the JSON. Both streams close when a copy fails too.
                                                    try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                                                         OutputStream output = new FileOutputStream(Constants.Miralio_Preferences_FilePath + "/" + allParts[allParts.length - 1])) {
                                                        byte data[] = new byte[1024];
                                                        while ((count = input.read(data)) != -1) {
                                                            // total runs across both files, so the bar climbs
                                                            // over the whole batch: with lengths 300 and 700 the
                                                            // sum is 1000, and after the first file plus 200
                                                            // bytes of the second the bar shows (500*100)/1000 =
                                                            // 50.
                                                            total += count;
                                                            // The percentage travels as a decimal string, and
                                                            // onProgressUpdate parses it back to an int.
                                                            if (lengthOfFile > 0)
                                                                publishProgress("" + (int) ((total * 100) / lengthOfFile));
                                                            output.write(data, 0, count);
                                                        }
                                                        output.flush();
                                                    }
                                                }
                                            }

                                            // The extras are added only after every download
                                            // succeeds. After a failure the toast appears and
                                            // onPostExecute starts nothing, as "navObj" is unset.
                                            newIntent.putExtra("liveObj", liveObj);
                                            // Both objects are fetched on the worker thread only
                                            // after the images are on disk; liveObj needs no fetch
                                            // because the callback already holds it.
                                            newIntent.putExtra("introObj", apiRequestManager.getIntroJSON(accountModel.getAccountName()));
                                            newIntent.putExtra("navObj", apiRequestManager.getNavigationJSON(accountModel.getAccountName(), getActivity()));
                                        } catch (Exception e) {
                                            // The toast is posted to the main thread because
                                            // doInBackground runs on a worker thread.
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getActivity(), getString(R.string.common_error), Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        }
                                        // onPostExecute decides from the intent's extras, not from
                                        // this return value.
                                        return null;
                                    }

                                    /**
                                     * Updating progress bar
                                     */
                                    @Override
                                    protected void onProgressUpdate(String... progress) {
                                        // setting progress percentage
                                        pDialog.getProgressDialog().setProgress(Integer.parseInt(progress[0]));
                                    }

                                    /**
                                     * After completing background task
                                     * Dismiss the progress dialog
                                     **/
                                    @Override
                                    protected void onPostExecute(String file_url) {
                                        // The account name is saved whether or not the downloads
                                        // succeeded.
                                        sharedPrefHelper.setUsername(accountModel.getAccountName());
                                        // "navObj" is the last extra added, so its presence means
                                        // every download and both fetches finished without an
                                        // exception.
                                        if (newIntent.hasExtra("navObj"))
                                            startActivity(newIntent);
                                        // The dialog closes after the activity start is requested,
                                        // and the bar is reset to 0 for the next load.
                                        pDialog.dismiss();
                                        pDialog.getProgressDialog().setProgress(0);

                                    }

                                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileURLs.get(0), fileURLs.get(1));
                            } else {
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(R.string.app_name)
                                        .setMessage(getResources().getString(R.string.empty_splash_warning))
                                        .setCancelable(false)
                                        .setNeutralButton(getResources().getString(R.string.OK),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                    }
                                                })
                                        .setIcon(R.drawable.icon)
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MainModel> call, Throwable t) {
                        // A failed request closes the connecting dialog and shows the common error.
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), getResources().getString(R.string.common_error), Toast.LENGTH_LONG).show();
                    }
                });

            } catch (Exception e) {
                // Reached when the activity class can't be loaded or setting up the request
                // throws; the connecting dialog is closed here because no callback will run.
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(getActivity(), getResources().getString(R.string.common_error), Toast.LENGTH_LONG).show();
            }
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Showing Dialog
     */
    private Dialog showDialog(int id) {
        // For any id other than progress_bar_type this returns null and leaves the dialog
        // unchanged.
        ProgressDialog dialog = null;
        switch (id) {
            case progress_bar_type: // we set this to 0
                pDialog.getProgressDialog().setMessage(getResources().getString(R.string.app_download));
                pDialog.getProgressDialog().setIndeterminate(false);
                pDialog.getProgressDialog().setMax(100);
                pDialog.getProgressDialog().setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.getProgressDialog().setCancelable(false);
                pDialog.getProgressDialog().setProgress(0);
                // A null format hides the "current/max" numbers, so only the percentage is shown.
                pDialog.getProgressDialog().setProgressNumberFormat(null);
                pDialog.show();
                dialog = pDialog.getProgressDialog();
                break;
            default:
                break;
        }
        return dialog;
    }

    @Override
    public Fragment injectFragment(FragmentComponent fragmentComponent) {
        // Fills apiRequestManager and sharedPrefHelper; this must run before loadData, which uses
        // both.
        fragmentComponent.inject(this);
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view bindings; the next onCreateView binds the new views again.
        unbinder.unbind();
    }
}
