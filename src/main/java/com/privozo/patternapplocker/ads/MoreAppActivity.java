/*
 * Runs an exit screen: onCreate wires the toolbar and the Yes and No buttons, then posts the app
 * name and package to a remote list service. A successful reply is parsed by Gson into ADModel,
 * and its entries are copied into recyclerViewItems. addNativeAds then inserts placeholder rows,
 * and a three-column grid shows everything through the inner adapter. Any other outcome (an error,
 * a non-success status, unparsable JSON or an empty list) puts a native ad into the adView layout
 * instead. The back key is ignored, so the screen closes only through the toolbar, Yes or No.
 */
package com.privozo.patternapplocker.ads;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.privozo.patternapplocker.ADHelper;
import com.privozo.patternapplocker.R;
import com.privozo.patternapplocker.activity.MainActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows an exit prompt with Yes and No buttons. getAppList fills a grid of listed apps, or falls back
 * to a native ad when the list is empty or cannot be loaded.
 */
public class MoreAppActivity extends AppCompatActivity {

    private TextView txtNote;
    /**
     * Shared with RecyclerViewAdapter by reference: it holds ADModel.Content entries and
     * LinearLayout placeholders, and the placeholders sit exactly where getItemViewType reports a
     * non-menu type.
     */
    private List<Object> recyclerViewItems = new ArrayList<>();
    private ADModel adsItem = new ADModel();
    /**
     * Spacing between placeholder rows. With 10 entries only index 0 gets a placeholder. With 700
     * entries the list grows to 701 after index 0, so index 700 ≤ 701 gets a second placeholder,
     * which becomes a banner row.
     */
    private int ITEMS_PER_AD = 700;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // A tap on the toolbar and a tap on its navigation icon both close the screen.
        toolbar.setOnClickListener(v -> finish());
        toolbar.setNavigationOnClickListener(view -> finish());

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        txtNote = findViewById(R.id.txtNote);
        txtNote.setVisibility(View.GONE);
        txtNote.bringToFront();
        txtNote.beginBatchEdit();
        txtNote.setText("There is no ads for you...!");

        AppCompatButton btnYes = findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this activity and the activities beneath it in the task that share its
                // affinity.
                finishAffinity();
            }
        });
        AppCompatButton btnNo = findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts MainActivity, then closes this screen together with the activities
                // beneath it.
                Intent intent = new Intent(MoreAppActivity.this, MainActivity.class);
                startActivity(intent);
                finishAffinity();
            }
        });
        getAppList();
    }

    /**
     * The loop bound reads the size after each insertion, and each insert shifts later items by
     * one, so the placeholders end at 0, 700, 1400 and so on in the final list, matching
     * getItemViewType.
     */
    private void addNativeAds() {
        // Insert a placeholder layout every ITEMS_PER_AD items, starting at the first position
        for (int i = 0; i <= recyclerViewItems.size(); i += ITEMS_PER_AD) {

            LinearLayout linearLayout=new LinearLayout(this);
            recyclerViewItems.add(i, linearLayout);
        }

    }

    /**
     * Opens the link with ACTION_VIEW; any failure, such as no app to handle the URI, is printed
     * and the screen stays as it is.
     */
    private void openApp(String link) {

        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getAppList() {
        // The translucent dialog cannot be cancelled and the back key is ignored, so only the
        // dismiss call in one of the two listeners removes it.
        final Dialog progressDialog = new Dialog(this, android.R.style.Theme_Translucent);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_progress_dialog);
        progressDialog.setCancelable(false);
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        progressDialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://moreapps.example/photo_editor/api/getAppList",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // Volley calls both listeners on the main thread, so views can be changed
                        // here.
                        progressDialog.dismiss();

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException when status is missing, which leads
                            // to the fallback below; lowercasing accepts success in any letter
                            // case.
                            String status=jsonObject.getString("status").toLowerCase();
                            if ("success".equals(status))
                            {
                                Gson gson=new Gson();
                                // The same response is parsed a second time, into ADModel, to read
                                // the content entries.
                                adsItem = gson.fromJson(response, ADModel.class);
                                // A null model or an empty content list takes the same native-ad
                                // fallback as a failed request.
                                if (adsItem == null || adsItem.content.size()<=0) {
                                    LinearLayout layout = findViewById(R.id.adView);
                                    ADHelper.showAdMobNative(MoreAppActivity.this,layout);
                                } else {
                                    txtNote.setVisibility(View.GONE);
                                    recyclerViewItems.addAll(adsItem.content);
                                    // Placeholders go in after the entries, so their indexes count
                                    // from the full list.
                                    addNativeAds();

                                    RecyclerView recyclerView = findViewById(R.id.recycler_view);
                                    recyclerView.setHasFixedSize(true);
                                    final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter  = new RecyclerViewAdapter(recyclerViewItems);
                                    GridLayoutManager layoutManager = new GridLayoutManager(MoreAppActivity.this, 3);

                                    layoutManager
                                            .setSpanSizeLookup(
                                                    new GridLayoutManager.SpanSizeLookup() {
                                                        @Override
                                                        public int getSpanSize(int position) {
                                                            // Menu entries take one of the three columns; banner
                                                            // and no-ad rows take the whole row. The -1 branch
                                                            // is never reached, because getItemViewType returns
                                                            // only these three types.
                                                            switch (adapter.getItemViewType(position)) {
                                                                case RecyclerViewAdapter.MENU_ITEM_VIEW_TYPE:
                                                                    return 1;
                                                                case RecyclerViewAdapter.BANNER_AD_VIEW_TYPE:
                                                                case RecyclerViewAdapter.NO_AD_VIEW_TYPE:
                                                                    return 3;
                                                                default:
                                                                    return -1;
                                                            }
                                                        }
                                                    });
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setAdapter(adapter);
                                }
                            }

                            else {
                                    LinearLayout layout = findViewById(R.id.adView);
                                    ADHelper.showAdMobNative(MoreAppActivity.this,layout);
                                }
                        } catch (JSONException e) {
                            // Malformed JSON or a missing status ends here with the native-ad
                            // fallback.
                            LinearLayout layout = findViewById(R.id.adView);
                            ADHelper.showAdMobNative(MoreAppActivity.this,layout);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // A network error, or a timeout after Volley's retries, dismisses the
                        // dialog and shows the native ad.
                        progressDialog.dismiss();
                        LinearLayout layout = findViewById(R.id.adView);
                        ADHelper.showAdMobNative(MoreAppActivity.this,layout);
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Form fields sent in the POST body, naming this app by its label and its package.
                params.put("app_name", MoreAppActivity.this.getString(R.string.app_name));
                params.put("package_name", getPackageName());
                return params;
            }

            // Matches the form encoding that Volley uses for getParams.
            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }
        };
        // The timeout, retry count and backoff keep Volley defaults.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new request queue is created on each call.
        Volley.newRequestQueue(MoreAppActivity.this).add(postRequest);
    }

    /**
     * Back presses do nothing, since super is not called.
     */
    @Override
    public void onBackPressed() {

    }

     /**
      * An inner, non-static class, so it reads ITEMS_PER_AD and calls openApp and getResources
      * from the activity.
      */
     public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        private static final int MENU_ITEM_VIEW_TYPE = 0;

        private static final int BANNER_AD_VIEW_TYPE = 1;

        private static final int NO_AD_VIEW_TYPE = 2;

        private final List<Object> recyclerViewItems;

        private RecyclerViewAdapter(List<Object> recyclerViewItems) {
            this.recyclerViewItems = recyclerViewItems;
        }

        @Override
        public int getItemCount() {
            return recyclerViewItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // For position 0 the no-ad type takes precedence over the modulo check, which would
            // also match zero.
            if (position == 0) {
                // The first position always gets the no-ad view type
                return NO_AD_VIEW_TYPE;
            }
            // Every ITEMS_PER_AD-th position is a banner, the rest are menu items
            return position % ITEMS_PER_AD == 0
                    ? BANNER_AD_VIEW_TYPE
                    : MENU_ITEM_VIEW_TYPE;
        }

        /**
         * Banner and no-ad rows share the ad container layout; every other type gets the app tile.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
             RecyclerView.ViewHolder holder = null;

            switch (viewType) {
                case BANNER_AD_VIEW_TYPE:
                case NO_AD_VIEW_TYPE:
                    View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.banner_ad_container, viewGroup, false);
                    holder = new AdViewHolder(itemView);
                    break;
                default:
                    itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_app, viewGroup, false);
                    holder = new MenuItemViewHolder(itemView);
                    break;
            }
            return holder;

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);

            // No case handles NO_AD_VIEW_TYPE, so the row at position 0 keeps its container empty.
            switch (viewType) {
                case MENU_ITEM_VIEW_TYPE:
                    MenuItemViewHolder menuItemHolder = (MenuItemViewHolder) holder;
                    // The cast holds because menu positions never hold a placeholder, given the
                    // layout built by addNativeAds.
                    final ADModel.Content adsItem = (ADModel.Content) recyclerViewItems.get(position);

                    // Every entry shows a fixed rating of 4, and a click opens app_link through
                    // openApp.
                    menuItemHolder.ratingBar.setRating(4);
                    menuItemHolder.txtAppName.setText(adsItem.app_name);
                    menuItemHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openApp(adsItem.app_link);
                        }
                    });

                    try {
                        // Spaces in the icon URL become %20. The logo shows while loading and on
                        // failure, and any exception, such as a null app_icon, is swallowed so the
                        // row still binds.
                        Picasso.get().load(adsItem.app_icon.replace(" ", "%20")).placeholder(R.drawable.logo).error(R.drawable.logo)
                                .into(menuItemHolder.imageViewIcon);
                    } catch (Exception e) {
                    }
                    // The blink animation restarts on each bind of a menu tile.
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(),
                            R.anim.blink);
                    menuItemHolder.imageViewIcon.startAnimation(animation);
                    break;
                case BANNER_AD_VIEW_TYPE:
                    AdViewHolder bannerHolder = (AdViewHolder) holder;
                    // A recycled holder that already holds an ad view keeps it, so a banner is
                    // requested only for an empty container.
                    if (bannerHolder.adViewLayout.getChildAt(0) == null) {
                        ADHelper.showAdMobBanner(MoreAppActivity.this,bannerHolder.adViewLayout);
                    }

                    break;
            }

        }

        private class MenuItemViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout linearLayout;
            private TextView btnDownload, txtDownload, txtAppName, txtAd;
            private RatingBar ratingBar;
            private ImageView imageViewIcon, imageViewPlaystore;


            MenuItemViewHolder(View itemView) {
                super(itemView);
                linearLayout = (LinearLayout) itemView.findViewById(R.id.linearLayout);
                btnDownload = (TextView) itemView.findViewById(R.id.btnDownload);
                ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
                txtAppName = (TextView) itemView.findViewById(R.id.txtAppName);
                txtAppName.setMinLines(2);
                txtAppName.setMaxLines(2);
                txtAppName.setSingleLine(true);
                txtAppName.setSelected(true);
                txtAppName.setEllipsize(TextUtils.TruncateAt.END);
                txtAd = (TextView) itemView.findViewById(R.id.txtAd);
                imageViewIcon = (ImageView) itemView.findViewById(R.id.imageViewIcon);
                // The icon is a square one fifth of the screen width, e.g. 216 px on a 1080 px
                // screen; the store badge is one twentieth, or 54 px.
                imageViewIcon.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 5;
                imageViewIcon.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 5;
                imageViewPlaystore = (ImageView) itemView.findViewById(R.id.imageViewPlaystore);
                imageViewPlaystore.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 20;
                imageViewPlaystore.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels / 20;

            }
        }

        /**
         * Serves both banner and no-ad rows; adViewLayout is where ADHelper places the banner.
         */
        private class AdViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout adViewLayout;

            AdViewHolder(View view) {
                super(view);
                adViewLayout = view.findViewById(R.id.adViewLayout);
            }
        }
    }
}
