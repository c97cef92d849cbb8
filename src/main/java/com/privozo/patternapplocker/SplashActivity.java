/*
 * Shows a full-screen splash, loads saved ad data, starts the Audience Network, Mobile Ads and
 * PowerPreference libraries, and stores the device ANDROID_ID before asking for storage
 * permissions. A grant or a plain denial leads to MainActivity after 500 ms through onExits. A
 * permanent denial leaves for the settings screen instead. getAppInfo and getTikoID each POST to a
 * server. On a good status they save the reply through ADHelper, reload it and open MainActivity
 * with isStart true, and any other result ends in onExits. In getTikoID an "update" status opens a
 * dialog instead.
 */
package com.privozo.patternapplocker;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.preference.PowerPreference;
import com.privozo.patternapplocker.activity.MainActivity;
import com.privozo.patternapplocker.permissionhelper.ActivityManagePermission;
import com.privozo.patternapplocker.permissionhelper.PermissionResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends ActivityManagePermission {
    /**
     * Endpoint for getAppInfo's POST, whose body getBodyContentType marks as application/json.
     */
    private static final String URL_SERVER = "http://api.applock.example/CommonAPI/api/appData/";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, because Android throws once
        // content has been added to the window.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // ADHelper.getData runs here and again after each saveData below, so it reads whatever
        // reply was last saved, even before any request is made.
        ADHelper.getData(SplashActivity.this);
        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this);
        // PowerPreference must be initialised before getDefaultFile is used here and in
        // getTikoID's getParams.
        PowerPreference.init(this);
        try {
            // The ANDROID_ID stored here is what getTikoID sends as unique_id. If the read or the
            // save throws, the stored value is left as it was.
            String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            PowerPreference.getDefaultFile().setString(ADHelper.PREF_UNIQUE_ID, androidId);
        } catch (Exception e){}

        // The callback decides what follows: a grant or a denial both move on, and only a
        // permanent denial stops the app.
        askCompactPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionResult() {
            @Override
            public void permissionGranted() {
                // The 500 ms delay keeps the splash visible, and onExits is reached whether or not
                // a network is available.
                new Handler().postDelayed(() -> {
                    if (ADHelper.isNetworkAvailable(SplashActivity.this)) {
                        onExits();
                    } else {
                        onExits();
                    }
                }, 500);
            }

            @Override
            public void permissionDenied() {
                // A denial takes the same route as a grant, so the app goes on without storage
                // access.
                new Handler().postDelayed(() -> {
                    if (ADHelper.isNetworkAvailable(SplashActivity.this)) {
                        onExits();
                    } else {
                        onExits();
                    }
                }, 500);
            }

            @Override
            public void permissionForeverDenied() {
                Toast.makeText(SplashActivity.this, "We can not work * Permission!", Toast.LENGTH_SHORT).show();
                // The splash finishes before openSettingsApp runs, so leaving settings does not
                // return to this screen.
                finish();
                openSettingsApp(SplashActivity.this);
            }
        });

    }

    /**
     * Builds a body of the form
     * {"name":"getAppInfo","param":{"app_name":...,"app_version":...,"package_name":...}}. If a
     * put throws, the request is still sent with whatever was added before it.
     */
    private void getAppInfo() {
        JSONObject requestBody = new JSONObject();
        JSONObject postParam = new JSONObject();
        try {
            requestBody.put("name", "getAppInfo");
            postParam.put("app_name", "App Locker");
            postParam.put("app_version", "4.0.0");
            postParam.put("package_name", "com.privozo.patternapplockerpro");
            requestBody.put("param", postParam);
            Log.e("TAG", "DATA to sendobjec " + requestBody.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                URL_SERVER, requestBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.e("TAG", "REsposne string splash " + response);
                            // A reply without a "status" key throws JSONException and falls
                            // through to onExits, just as a non-200 status does.
                            if ("200".equals(response.getString("status").toLowerCase())) {
                                // The raw reply text is saved first so that getData can reload it
                                // before MainActivity starts.
                                ADHelper.saveData(SplashActivity.this, response.toString());
                                ADHelper.getData(SplashActivity.this);
                                Intent intent = new Intent();
                                intent.setClass(SplashActivity.this, MainActivity.class);
                                intent.putExtra("isStart", true);
                                startActivity(intent);
                                finish();
                            } else {
                                onExits();
                            }
                        } catch (JSONException e) {
                            onExits();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onExits();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json";
            }
        };
        // The timeout, retry count and backoff keep Volley defaults.
        jsonObjReq.setRetryPolicy(new
                DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call builds a new Volley request queue just for this one request.
        Volley.newRequestQueue(this).add(jsonObjReq);
    }

    /**
     * Sends a form-encoded POST. "success" behaves like "200" in getAppInfo. "update" only shows the
     * dialog and stays on the splash screen. Anything else, or an error, goes through onExits.
     */
    private void getTikoID() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://photos.example/photo_editor/api/getTikoID", new Response.Listener<String>() {
            public void onResponse(String response) {
                try {
                    // A body that is not JSON throws here and is routed to onExits by the catch
                    // below.
                    JSONObject json = new JSONObject(response);
                    if ("success".equals(json.getString("status").toLowerCase())) {
                        ADHelper.saveData(SplashActivity.this, response);
                        ADHelper.getData(SplashActivity.this);
                        Intent intent = new Intent();
                        intent.setClass(SplashActivity.this, MainActivity.class);
                        intent.putExtra("isStart", true);
                        startActivity(intent);
                        finish();
                    } else if ("update".equals(json.getString("status").toLowerCase())) {
                        // The reply's package_name is passed on to showDialog, where it is parsed
                        // as a Uri for an ACTION_VIEW intent.
                        showDialog(SplashActivity.this, json.getString("package_name"));
                    } else {
                        onExits();
                    }
                } catch (JSONException e) {
                    onExits();
                }
            }
        }
                , new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                onExits();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            protected Map<String, String> getParams() {
                // The fields are sent form-encoded. version_code becomes the string "4", and
                // unique_id falls back to "NA" if no ANDROID_ID was ever stored in onCreate.
                Map<String, String> params = new HashMap<>();
                params.put("app_name", getString(R.string.app_name));
                params.put("package_name", getPackageName());
                params.put("version_code", BuildConfig.VERSION_CODE + "");
                params.put("unique_id", PowerPreference.getDefaultFile().getString(ADHelper.PREF_UNIQUE_ID, "NA"));
                return params;
            }
        };
        stringRequest.setRetryPolicy(new
                DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley.newRequestQueue(this).add(stringRequest);
    }

    /**
     * Shares the hand-off used on success but saves nothing, so getData reloads only the data
     * stored earlier.
     */
    private void onExits() {
        ADHelper.getData(SplashActivity.this);
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, MainActivity.class);
        intent.putExtra("isStart", true);
        startActivity(intent);
        finish();
    }

    /**
     * The dialog is cancelable, so closing it without the button leaves the splash screen open
     * with nothing else scheduled.
     */
    private void showDialog(Context context, String package_name) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_);
        if (dialog.getWindow() != null) {
            // The transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.txtTitle)).setText("Please update the app");

        ((AppCompatButton) dialog.findViewById(R.id.btnExit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                try {
                    // If no activity can handle the parsed Uri, the exception is caught and
                    // printed, and the dialog is already gone.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(package_name)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        dialog.show();
    }
}
