package com.miralio.helpers;

import android.content.Context;

import com.miralio.models.MainModel;
import com.miralio.models.NavigationItemModel;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;
import com.miralio.models.TableItemsModel;
import com.miralio.serviceinterfaces.MiralioServicePreviewInterface;

import java.io.IOException;

import javax.inject.Inject;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Blocking calls to the app server, for background threads. Each returns null when the request
 * fails or the server refuses it.
 */
public class ApiRequestManager {

    private Context context;
    private SharedPrefHelper sharedPrefHelper;
    private JSONParser jsonParser;

    @Inject
    public ApiRequestManager(Context context, SharedPrefHelper sharedPrefHelper, JSONParser jsonParser) {
        this.context = context;
        this.sharedPrefHelper = sharedPrefHelper;
        this.jsonParser = jsonParser;
    }

    public MainModel getMainJSON(String accountName) {
        // Each call builds a new RequestHelper and service.
        return execute(service().getMainJSON(accountName));
    }

    /**
     * The intro JSON is handed on as its raw text.
     */
    public String getIntroJSON(String accountName) {
        ResponseBody body = execute(service().getIntroJSON(accountName));
        try {
            // string() reads the whole body into memory and closes it, so the body can be read
            // only once. A read error gives null, the same as a failed request.
            return body == null ? null : body.string();
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Also stores the screen JSON of each item, and of the table items of those screens, so the
     * pages can be built from the device.
     */
    public NavigationModel getNavigationJSON(String accountName, Context context) {
        // Requests run one after another on the calling thread. For example, 3 items with 2 table
        // items each make 1 + 3 + 6 = 10 blocking requests.
        NavigationModel navigationModel = execute(service().getNavigationJSON(accountName));
        if (navigationModel != null) {
            for (NavigationItemModel item : navigationModel.getNavigationItems()) {
                // A failed screen is skipped, and the navigation is still returned without that
                // screen stored.
                ScreenModel screenModel = getScreenJSON(item.getAccountScreenID(), context);
                if (screenModel != null && screenModel.getTableItems() != null) {
                    for (TableItemsModel tableItem : screenModel.getTableItems()) {
                        // Called only to store the screen. Table items of these screens are not
                        // followed further, so the walk goes just one level down.
                        getScreenJSON(tableItem.getAccountScreenID(), context);
                    }
                }
            }
        }
        return navigationModel;
    }

    /**
     * Fetches a screen's JSON and stores it on the device.
     */
    public ScreenModel getScreenJSON(String screenId, Context context) {
        ScreenModel screenModel = execute(service().getScreenJSON(screenId));
        if (screenModel != null) {
            try {
                // A failed save is only logged, and the model is still returned. Callers cannot
                // tell that the screen was not stored.
                jsonParser.saveScreenJSON(context, screenId, screenModel);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return screenModel;
    }

    private MiralioServicePreviewInterface service() {
        return new RequestHelper(context, sharedPrefHelper).getPreviewAPIService();
    }

    private static <T> T execute(Call<T> call) {
        try {
            // Blocks the calling thread. body() is null for an unsuccessful response, so refusals
            // return null just like IOExceptions. Runtime exceptions still propagate.
            return call.execute().body();
        } catch (IOException e) {
            return null;
        }
    }
}
