package com.miralio.helpers;

import android.content.Context;

import com.google.gson.Gson;
import com.miralio.models.ScreenModel;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import javax.inject.Inject;

/**
 * Stores screen JSON on the device and reads it back, one file per screen id in the app's files
 * folder.
 */
public class JSONParser {

    private Gson gson = new Gson();

    @Inject
    public JSONParser() {
    }

    public void saveScreenJSON(Context context, String accountScreenID, ScreenModel screenModel) throws IOException {
        // MODE_PRIVATE replaces any earlier file for the same id. The encoding must match the
        // UTF-8 reader below.
        Writer writer = new OutputStreamWriter(context.openFileOutput(fileName(accountScreenID), Context.MODE_PRIVATE), "UTF-8");
        gson.toJson(screenModel, writer);
        writer.close();
    }

    /**
     * Returns the stored screen JSON, or null when none is stored. Only the local copy is read, so
     * the flags and the update date change nothing here.
     */
    public ScreenModel getScreenJSONFromLocalByID(Context context, String accountScreenID, boolean fromLocal, boolean isConnected, boolean forceUpdate, String updateDate) {
        try {
            Reader reader = new InputStreamReader(context.openFileInput(fileName(accountScreenID)), "UTF-8");
            // Gson returns null for an empty file, so a null result can mean either no file or an
            // empty one.
            ScreenModel screenModel = gson.fromJson(reader, ScreenModel.class);
            reader.close();
            return screenModel;
        } catch (IOException e) {
            return null;
        }
    }

    private static String fileName(String accountScreenID) {
        // The id is used as given. For example, id 42 gives screen_42.json.
        return "screen_" + accountScreenID + ".json";
    }
}
