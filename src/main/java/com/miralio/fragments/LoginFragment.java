/*
 * Login screen. onCreateView binds the fields, wires the button to login, fills in the stored
 * e-mail and logs in again at once when both e-mail and password are stored. login shows a
 * progress dialog and sends the credentials through Retrofit's asynchronous enqueue; the callback
 * either stores them and opens PreviewMenuActivity or shows the server's message or a common
 * error. BaseFragment.onAttach injects sharedPrefHelper before onCreateView reads it.
 */
package com.miralio.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.emlakbulans.R;
import com.google.gson.Gson;
import com.miralio.activities.PreviewMenuActivity;
import com.miralio.helpers.RequestHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.interfaces.FragmentComponent;
import com.miralio.models.LoginModel;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs in with e-mail and password; on success stores both and opens PreviewMenuActivity with
 * the LoginModel.
 */
public class LoginFragment extends BaseFragment {

    @BindView(R.id.login_email)
    EditText emailText;
    @BindView(R.id.login_password)
    EditText passwordText;
    @BindView(R.id.login_button)
    Button loginButton;
    /**
     * Kept so that onDestroyView can release the bound views.
     */
    Unbinder unbinder;
    @Inject
    SharedPrefHelper sharedPrefHelper;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // The views are bound here, so the click listener and the stored e-mail set below must
        // come after this line.
        unbinder = ButterKnife.bind(this, view);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(emailText.getText().toString(), passwordText.getText().toString());
            }
        });
        // Log-out clears only the password, so stored credentials mean a user who never logged out.
        emailText.setText(sharedPrefHelper.getUserEmail());
        // Both values must be non-null; an e-mail on its own only fills in the field.
        if (sharedPrefHelper.getUserEmail() != null && sharedPrefHelper.getUserPassword() != null) {
            login(sharedPrefHelper.getUserEmail(), sharedPrefHelper.getUserPassword());
        }
        return view;
    }

    /**
     * Nothing is stored unless the server accepts the credentials; a refusal shows its message.
     */
    private void login(final String email, final String password) {
        // This ProgressDialog.show overload makes the dialog indeterminate and not cancelable, so
        // both callbacks must dismiss it.
        final ProgressDialog progressDialog = ProgressDialog.show(getActivity(), getResources().getString(R.string.connecting), getResources().getString(R.string.please_wait), true);
        // A new RequestHelper is made for each login; enqueue runs the request off the UI thread.
        Call<LoginModel> call = new RequestHelper(getActivity(), sharedPrefHelper).getPreviewAPIService().login(email, password);
        call.enqueue(new Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    sharedPrefHelper.setUserEmail(email);
                    sharedPrefHelper.setUserPassword(password);
                    Intent intent = new Intent(getActivity(), PreviewMenuActivity.class);
                    // The LoginModel body travels as an intent extra, so LoginModel has to be
                    // Serializable or Parcelable.
                    intent.putExtra("loginModel", response.body());
                    startActivity(intent);
                } else {
                    // The refusal's error body is parsed as a LoginModel only to read its message.
                    LoginModel refusal = new Gson().fromJson(response.errorBody().charStream(), LoginModel.class);
                    Toast.makeText(getActivity(), refusal.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                progressDialog.dismiss();
                // onFailure covers network and parsing errors; a server refusal arrives in
                // onResponse instead.
                Toast.makeText(getActivity(), getResources().getString(R.string.common_error), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public Fragment injectFragment(FragmentComponent fragmentComponent) {
        fragmentComponent.inject(this);
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields, so the fragment holds no views once its view is destroyed.
        unbinder.unbind();
    }
}
