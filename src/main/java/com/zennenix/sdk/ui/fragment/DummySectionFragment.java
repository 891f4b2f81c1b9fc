/*
 * Shows one template page inside a pager-style host. A background image is loaded with Universal
 * Image Loader, and overlay views are placed over it at absolute positions taken from the
 * template's actions and fields. An optional description list fades in a blurred copy of the image
 * as the user scrolls, and an optional WebView shows web content. Info and screenshot buttons are
 * also optional. Arguments from newInstance are read in onCreate, onCreateView builds the views,
 * and onActivityCreated then adds the paging arrows that visible() reveals, so visible() depends
 * on onActivityCreated having run. Every action and close tap goes through handleButtonClick,
 * which broadcasts the result, notifies the server through ZennenixMainActivity and then acts on
 * the action type.
 */
package com.zennenix.sdk.ui.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennenix.sdk.R;
import com.zennenix.sdk.di.component.ZennenixSdkComponent;
import com.zennenix.sdk.model.ZennenixAction;
import com.zennenix.sdk.model.ZennenixRect;
import com.zennenix.sdk.model.ZennenixTemplateField;
import com.zennenix.sdk.model.ZennenixTemplateModel;
import com.zennenix.sdk.model.ZennenixVisibleInterface;
import com.zennenix.sdk.ui.activity.ZennenixMainActivity;
import com.zennenix.sdk.ui.activity.ExitAppActivity;
import com.zennenix.sdk.ui.adapter.ZennenixHtmlAdapter;
import com.zennenix.sdk.ui.view.Blur;
import com.zennenix.sdk.util.ZennenixConfig;
import com.zennenix.sdk.util.ZennenixConstant;
import com.zennenix.sdk.util.ZennenixConstant.ZennenixActionButtonType;
import com.zennenix.sdk.util.ZennenixInstance;
import com.zennenix.sdk.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Implements ZennenixVisibleInterface so the host can reveal the left and right paging arrows for
 * this page's position through visible().
 */
@TargetApi(18)
public class DummySectionFragment extends Fragment implements ZennenixVisibleInterface {

    private final String TAG = "DummySectionFragment";

    /**
     * Filled by injection in onAttach. It is read only on the close path of handleButtonClick, to
     * choose between finishing this activity and exiting the application.
     */
    @Inject
    SharedPreferences mSharedPreferences;

    private static final int URL_REQUEST = 1;

    /**
     * Read from the arguments in onCreate. When it is null, onCreateView builds only the black
     * background and the visible progress bar, with no overlays and no image load.
     */
    private ZennenixTemplateModel template;

    /**
     * The normal view receives the template image. The blurred view is drawn over it, and its
     * alpha follows the description list's scroll position.
     */
    private ImageView mZennenixFragmentNormalImageView;
    private ImageView mZennenixFragmentBlurredImageView;

    /**
     * The loaded bitmap is kept only when a blur is needed, so that createSetBlurredImage can work
     * on it. Both bitmaps are dropped in onDestroyView.
     */
    private Bitmap mImageNormal;
    private Bitmap mImageBlurred;

    private int mScreenWidth;

    private ProgressBar mZennenixProgressBar;
    /**
     * listContainer is an empty header view at the top of the description list. Its height,
     * mTextViewTargetHeight, is 80% of the screen height, and its top offset drives the blur
     * alpha.
     */
    private View listContainer;
    private int mTextViewTargetHeight;

    /**
     * Set to true once a "description" action is seen in onCreateView. The image-loading callback
     * checks it to decide whether to build a blurred copy.
     */
    private boolean willUseBlur = false;
    private boolean hasDescription = false;
    /**
     * Passed to ZennenixHtmlAdapter together with the template guid, so the description content
     * can carry both.
     */
    private String accessToken;
    private String templateGuid;
    /**
     * Recomputed on every scroll event of the description list and applied to the blurred image
     * view.
     */
    private float alpha;

    /**
     * Set in onAttach only when the host is a ZennenixMainActivity. It stays null otherwise, and
     * then the screenshot and call triggers do nothing.
     */
    private ScreenShotActionListener screenShotActionListener;

    /**
     * Paging arrow overlays. They are created in onActivityCreated and stay INVISIBLE until
     * visible() is called.
     */
    private ImageView right;
    private ImageView left;

    /**
     * Inflated in onCreateView and looked up by every view-building method. It is set to null in
     * onDestroyView.
     */
    private View rootView;

    /**
     * Request code for the storage permission request. ActivityCompat.requestPermissions is called
     * with the activity, so the activity receives the result callback.
     */
    private static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 1;

    public DummySectionFragment() {

    }

    /**
     * The argument keys written here must match the keys read in onCreate. Otherwise template and
     * accessToken end up null.
     */
    public static DummySectionFragment newInstance(ZennenixTemplateModel imageModel, String accessToken) {
        DummySectionFragment fragment = new DummySectionFragment();
        Bundle args = new Bundle();
        args.putParcelable("com.zennenix.template.content.single", imageModel);
        args.putString("ZENNENIX_ACCESS_TOKEN", accessToken);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection is skipped when no SDK component exists, which leaves mSharedPreferences null.
        if (ZennenixSdkComponent.getBaseComponent() != null) {
            ZennenixSdkComponent.getBaseComponent().inject(this);
        }
        // A host that is a ZennenixMainActivity but does not implement ScreenShotActionListener
        // throws ClassCastException here. The exception is swallowed, and the listener stays null.
        try {
            if (context instanceof ZennenixMainActivity) {
                screenShotActionListener = (ScreenShotActionListener) context;
            }
        }catch (ClassCastException ce){}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment keeps its fields, including template and accessToken, across
        // configuration changes. onCreate is not called again for the retained instance.
        this.setRetainInstance(true);
        try {
            // The try also covers the case where no arguments bundle was set, in which case
            // template stays null.
            this.template = getArguments().getParcelable("com.zennenix.template.content.single");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reset first so that a failed read below leaves the token null rather than a value kept
        // from before.
        this.accessToken = null;
        try {
            this.accessToken = getArguments().getString("ZENNENIX_ACCESS_TOKEN");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The arrows are built here rather than in onCreateView because rootView already exists by
        // this point. An image alpha of 120 out of 255 makes them semi-transparent over the dark
        // overlay background.
        this.right = new ImageView(getActivity());
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.right.setLayoutParams(rightParams);
        this.right.setImageResource(R.drawable.right);
        this.right.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.right.setImageAlpha(120);
        this.right.setPadding(10, 30, 10, 30);

        this.left = new ImageView(getActivity());
        RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        leftParams.addRule(RelativeLayout.CENTER_VERTICAL);
        leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.left.setLayoutParams(leftParams);
        this.left.setImageResource(R.drawable.left);
        this.left.setScaleType(ImageView.ScaleType.FIT_CENTER);
        left.setImageAlpha(120);
        left.setPadding(10, 30, 10, 30);

        // The arrows are added after every overlay created in onCreateView, so RelativeLayout
        // draws them above those overlays.
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.dummy_fragment_layout);
        right.setBackgroundColor(getResources().getColor(R.color.zennenix_color_blackoverlay));
        left.setBackgroundColor(getResources().getColor(R.color.zennenix_color_blackoverlay));
        relativeLayout.addView(right);
        relativeLayout.addView(left);
        // INVISIBLE rather than GONE, so the arrows keep their place in the layout until visible()
        // shows them.
        this.right.setVisibility(View.INVISIBLE);
        this.left.setVisibility(View.INVISIBLE);
    }

    @Override
    public void visible(int position) {
        // Position 0 shows only the right arrow. Position 1 shows both arrows because it falls
        // through into case 2. Position 2 shows only the left arrow, and any other value shows
        // nothing. The fade animation is started on each arrow that is shown.
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.arrow_fade);
        switch (position) {
            case 0 :
                this.right.setVisibility(View.VISIBLE);
                this.right.startAnimation(anim);
                break;
            case 1 :
                this.right.setVisibility(View.VISIBLE);
                this.right.startAnimation(anim);
            case 2 :
                this.left.setVisibility(View.VISIBLE);
                this.left.startAnimation(anim);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // mScreenWidth is read here; the description header height is computed separately from the
        // screen height further down.
        mScreenWidth = ImageUtils.getScreenWidth(getActivity());
        rootView = inflater.inflate(R.layout.zennenix_main_fragment, container, false);
        rootView.setBackgroundColor(Color.BLACK);
        mZennenixFragmentNormalImageView = (ImageView) rootView.findViewById(R.id.zennenix_fragment_imageview_normal);
        mZennenixFragmentBlurredImageView = (ImageView) rootView.findViewById(R.id.zennenix_fragment_imageview_blurred);
        mZennenixProgressBar = (ProgressBar) rootView.findViewById(R.id.zennenixFragmentProgressBar1);
        // The progress bar stays visible until the template image finishes loading or the web page
        // finishes.
        mZennenixProgressBar.setVisibility(View.VISIBLE);

        if (this.template != null) {
            // Marks a template as on screen in the shared instance. onDestroyView and
            // handleButtonClick clear this flag again.
            ZennenixInstance.sharedInstance().setDidTemplateVisible(true);
            try {
                this.templateGuid = template.getImageGuid();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ArrayList<ZennenixAction> actions = null;
            try {
                actions = template.getActions();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(actions != null) {
                RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.dummy_fragment_layout);
                int buttonCount = 0;
                // Actions are handled by their type string. Types other than the four checked
                // below are ignored.
                for (ZennenixAction action : actions) {
                    if (action.getType().equals("couponCodeAction") && !action.getValue().equals("")) {
                        String couponValue = action.getValue();
                        // Any '#' is stripped and exactly one is put back, so both "ff0000" and
                        // "#ff0000" become "#ff0000" before Color.parseColor, which throws on an
                        // unknown format.
                        String fontColor = "#" + action.getValueType().replace("#", "");
                        int fontColorHex = Color.parseColor(fontColor);

                        // There is only one coupon TextView in the layout, so with several coupon
                        // actions the last one that has a frame wins.
                        TextView textView = (TextView) rootView.findViewById(R.id.zennenix_couponview);
                        ZennenixRect rectReference = action.getFrame();
                        if (rectReference != null && textView != null) {
                            textView.setVisibility(View.VISIBLE);
                            // Frame values are used directly as pixel positions and sizes. Without
                            // a frame the view stays hidden and the action is skipped.
                            textView.setX(rectReference.getX());
                            textView.setY(rectReference.getY());
                            textView.setWidth((int)rectReference.getW());
                            textView.setHeight((int)rectReference.getH());
                        } else {
                            continue;
                        }

                        if (couponValue == null || couponValue.isEmpty() || textView == null) {
                            continue;
                        } else {
                            textView.setText(couponValue);
                            textView.setTextColor(fontColorHex);
                            // setTextSize(float) works in scaled pixels. A font size of 0 or less
                            // falls back to 22.
                            if (action.getFontSize() > 0) {
                                textView.setTextSize(action.getFontSize());
                            } else {
                                textView.setTextSize(22);
                            }
                        }
                    } else if (action.getType().equals("description")) {
                        String htmlValue = action.getValue();
                        // For example, a 1920 px tall screen gives a header 1536 px high. The HTML
                        // item therefore starts near the bottom of the screen, and the image stays
                        // visible above it.
                        mTextViewTargetHeight = (int) (ImageUtils.getScreenHeight(getActivity()) * 0.8f);
                        this.listContainer = new View(getActivity());
                        listContainer.setLayoutParams(new ListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, mTextViewTargetHeight));

                        ListView listView = (ListView) rootView.findViewById(R.id.zennenix_fragment_listview);
                        // The header is added before setAdapter, an order that older platform
                        // versions require. Passing false makes the header not selectable.
                        listView.addHeaderView(this.listContainer, null, false);
                        // The adapter always gets exactly one item, the HTML string, which may be
                        // empty.
                        final String[] arrayValues = {""};
                        if (!htmlValue.isEmpty()) {
                            arrayValues[0] = htmlValue;
                        } else {
                            arrayValues[0] = "";
                        }
                        ZennenixHtmlAdapter arrayAdapter = new ZennenixHtmlAdapter(getActivity(), R.id.zennenix_fragment_listview, arrayValues);
                        arrayAdapter.setGuidParameter(template.getImageGuid());
                        arrayAdapter.setAccessTokenParameter(accessToken);
                        listView.setAdapter(arrayAdapter);
                        listView.setItemsCanFocus(true);
                        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(AbsListView view, int scrollState) {

                            }

                            @Override
                            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                // The header's top becomes negative as the list scrolls up. With a
                                // 1536 px header the divisor is 1075.2, so scrolling 537.6 px
                                // gives an alpha of 0.5, and scrolling 1075 px or more is clamped
                                // to 1. At rest the top is 0 and the blur is fully transparent.
                                alpha = -listContainer.getTop() / (mTextViewTargetHeight * 0.7f);
                                if (alpha > 1.0f) {
                                    alpha = 1.0f;
                                }
                                mZennenixFragmentBlurredImageView.setAlpha(alpha);
                            }
                        });
                        // Clearing any old blurred bitmap forces a fresh blur once the image
                        // loads.
                        willUseBlur = true;
                        mImageBlurred = null;
                    } else if (action.getType().equals("action")) {
                        // Both button kinds are built by generateZennenixButton and differ only in
                        // their padding and in what the click reports.
                        ++buttonCount;
                        generateZennenixButton(action, ZennenixActionButtonType.ZENNENIX_ACTION_BUTTON);
                    } else if (action.getType().equals("closeButton")) {
                        ++buttonCount;
                        generateZennenixButton(action, ZennenixActionButtonType.ZENNENIX_CLOSE_BUTTON);
                    }
                }
            }

            // When web content is present, the WebView and its own close button are shown in
            // addition to the overlays built above.
            String url = template.getWebContentUrl();
            if (url != null) {
                try {
                    ImageButton closeButton = (ImageButton) rootView.findViewById(R.id.html5CloseButton);
                    closeButton.setVisibility(View.VISIBLE);
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A null type with the value "closeButton" means only the broadcast,
                            // the server notification and the close branch of handleButtonClick
                            // run.
                            handleButtonClick(null, "closeButton");
                        }
                    });
                    WebView webView = (WebView) rootView.findViewById(R.id.webView);
                    webView.setVisibility(View.VISIBLE);
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageStarted(WebView view, String url, Bitmap favicon) {
                            super.onPageStarted(view, url, favicon);
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // For web templates the page finishing, not the image load, hides the
                            // progress bar.
                            if (mZennenixProgressBar.getVisibility() == View.VISIBLE) {
                                mZennenixProgressBar.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            // WebViewClient's default handling of an SSL error cancels the load.
                            super.onReceivedSslError(view, handler, error);
                        }

                        @Override
                        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                            // WebResourceRequest.hasGesture exists only from API 21. Only requests
                            // started by a user gesture are reported to the server as template
                            // events. This runs on a WebView background thread, and getActivity()
                            // may be null by the time a request arrives; then nothing is reported.
                            if (Build.VERSION.SDK_INT >= 21) {
                                ZennenixMainActivity activity = (ZennenixMainActivity) getActivity();
                                if (request.hasGesture() && activity != null) {
                                    activity.notifyServer(request.getUrl().toString(), template.getImageGuid(), ZennenixConstant.ZennenixNotifyServerType.ZENNENIX_NOTIFY_TEMPLATE_EVENT);
                                }
                            }
                            return super.shouldInterceptRequest(view, request);
                        }
                    });
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.loadUrl(this.template.getWebContentUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each template field becomes an input view placed at its frame by
            // generateZennenixView.
            ArrayList<ZennenixTemplateField> list = null;
            try {
                list = template.getFields();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (list != null) {
                for (ZennenixTemplateField field : list) {
                    generateZennenixView(field);
                }
            }

            try {
                final Button zennenixInfoButton = (Button)rootView.findViewById(R.id.zennenixInfoButton);
                Button zennenixScreenshotButton = (Button)rootView.findViewById(R.id.zennenixScreenshotButton);
                String infoVisibilityFlag = template.getInfoVisibilityFlag();
                String ssVisibilityFlag = template.getSsVisibilityFlag();
                // Only the exact string "true" shows a button. Null, empty or any other value
                // hides it and disables it.
                if(infoVisibilityFlag != null && !infoVisibilityFlag.isEmpty() && infoVisibilityFlag.equals("true")) {
                    zennenixInfoButton.setVisibility(View.VISIBLE);
                    zennenixInfoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showFeedbackDialog();
                        }
                    });
                    // bringToFront raises the button above the overlays added dynamically earlier.
                    // The re-layout and redraw make the new order take effect.
                    zennenixInfoButton.bringToFront();
                    rootView.requestLayout();
                    rootView.invalidate();
                }
                else {
                    zennenixInfoButton.setVisibility(View.GONE);
                    zennenixInfoButton.setEnabled(false);
                }
                if(ssVisibilityFlag != null && !ssVisibilityFlag.isEmpty() && ssVisibilityFlag.equals("true")) {
                    zennenixScreenshotButton.setVisibility(View.VISIBLE);
                    zennenixScreenshotButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A screenshot is taken only after the storage permission check
                            // passes.
                            checkPermissionForScreenShot();
                        }
                    });
                    zennenixScreenshotButton.bringToFront();
                    rootView.requestLayout();
                    rootView.invalidate();
                }
                else {
                    zennenixScreenshotButton.setVisibility(View.GONE);
                    zennenixScreenshotButton.setEnabled(false);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (this.template != null) {
            mImageNormal = null;
            String templateImageUrl = this.template.getTemplateImage();
            ImageLoader imageLoader = ImageLoader.getInstance();
            // RGB_565 uses 2 bytes per pixel instead of 4. EXACTLY scales the image to the view
            // size, and the image fades in over 333 ms.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .resetViewBeforeLoading(true).cacheOnDisk(true)
                    .postProcessor(null)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .displayer(new FadeInBitmapDisplayer(333)).build();
            imageLoader.displayImage(templateImageUrl,
                    mZennenixFragmentNormalImageView, options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // A failed or cancelled load leaves the progress bar as it was.
                            mZennenixProgressBar.setVisibility(View.INVISIBLE);
                            // The bitmap is kept only when a description exists. The blur is then
                            // built off the main thread from this bitmap.
                            if (willUseBlur) {
                                mImageNormal = loadedImage;
                                createSetBlurredImage();
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }
        return rootView;
    }

    /**
     * Builds an input view at the field's frame, padded by 5 dp on every side. For example, at
     * density 2 the padding is 10 px, so x=100 and w=200 give left 90, right 310 and width 220.
     * The left and top margins place the view absolutely in the RelativeLayout.
     */
    private void generateZennenixView(ZennenixTemplateField field) {
        View zennenixView = null;
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.dummy_fragment_layout);
        ZennenixRect rectReference = field.getProperties().getFrame();
        if(rectReference != null) {
            float extraSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());

            int left = Math.round(rectReference.getX() - extraSize);
            int right = Math.round(rectReference.getX() + rectReference.getW() + extraSize);
            int top = Math.round(rectReference.getY() - extraSize);
            int bottom = Math.round(rectReference.getY() + rectReference.getH() + extraSize);

            int viewWidth = right - left;
            int viewHeight = bottom - top;
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
            relativeParams.topMargin = top;
            relativeParams.leftMargin = left;

            // Only "textField" and "ratingField" produce a view. Any other type adds nothing.
            switch (field.getType()) {
                case "textField" :
                    EditText textField = new EditText(getActivity());
                    zennenixView = textField;
                    // Colors are expected without a leading '#', which is prefixed here before
                    // parsing.
                    String fontColor = "#" + field.getProperties().getFontColor();
                    int fontColorHex = Color.parseColor(fontColor);
                    String backgroundColor = "#" + field.getProperties().getBackgroundColor();
                    int backgroundColorHex = Color.parseColor(backgroundColor);
                    // A size such as "18px" becomes 18. A value that is not numeric once "px" is
                    // removed makes Integer.valueOf throw.
                    String fontSize = field.getProperties().getFontSize().replace("px", "");
                    int fontSizeInt = Integer.valueOf(fontSize);
                    textField.setSingleLine();
                    textField.setText(field.getDefaultValue());
                    textField.setTextColor(fontColorHex);
                    textField.setBackgroundColor(backgroundColorHex);
                    textField.setHint(field.getPlaceHolder());
                    if (field.getIsPassword() == 1) {
                        //set password flag
                        int type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                        textField.setInputType(type);
                    }
                    if (fontSizeInt > 0) {
                        // The pixel size is converted by ZennenixConfig.convertPixelsToDp and
                        // passed to setTextSize, which reads it as scaled pixels. A size of 0 or
                        // less falls back to 22.
                        float fontSizeDp = ZennenixConfig.convertPixelsToDp(fontSizeInt, getActivity());
                        textField.setTextSize(fontSizeDp);
                    } else {
                        textField.setTextSize(22);
                    }
                    break;
                case "ratingField" :
                    RatingBar ratingBar = new RatingBar(getActivity());
                    int bgColorHex = 0;
                    // The literal "TRANSPARENT" keeps the value 0, which is a fully transparent
                    // color. Any other value is parsed as hex after a '#' is prefixed.
                    if (!field.getProperties().getBackgroundColor().equals("TRANSPARENT")) {
                        bgColorHex = Color.parseColor("#" + field.getProperties().getBackgroundColor());
                    }
                    ratingBar.setIsIndicator(false);
                    ratingBar.setNumStars(5);
                    // The default value must parse as a float. allowHalf equal to 1 allows
                    // half-star steps on the fixed five stars.
                    ratingBar.setRating(Float.parseFloat(field.getDefaultValue()));
                    ratingBar.setStepSize(field.getAllowHalf() == 1 ? 0.5f : 1.0f);
                    ratingBar.setBackgroundColor(bgColorHex);
                    zennenixView = ratingBar;
                    break;
            }
            if (zennenixView != null) {
                zennenixView.setLayoutParams(relativeParams);
                relativeLayout.addView(zennenixView);
            }
        }
    }

    /**
     * Places a button over the template image at the action's frame. The frame is padded by 5 dp
     * for action buttons and by 10 dp for close buttons, using the same arithmetic as
     * generateZennenixView. An action without a frame produces no button.
     */
    private void generateZennenixButton(final ZennenixAction action, ZennenixActionButtonType type) {
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.dummy_fragment_layout);
        ZennenixRect frame = null;
        if(action != null) {
            frame = action.getFrame();
        }

        if(frame != null) {
            Button button = new Button(getActivity().getApplicationContext());
            float scale = getActivity().getApplicationContext().getResources().getDisplayMetrics().density;

            float extraSize = 5;
            if(type.equals(ZennenixActionButtonType.ZENNENIX_CLOSE_BUTTON)) {
                extraSize = 10;
            }

            extraSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, extraSize, getResources().getDisplayMetrics());

            int left = Math.round(frame.getX() - extraSize);
            int right = Math.round(frame.getX() + frame.getW() + extraSize);
            int top = Math.round(frame.getY() - extraSize);
            int bottom = Math.round(frame.getY() + frame.getH() + extraSize);

            int viewWidth = right - left;
            int viewHeight = bottom - top;
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
            relativeParams.topMargin = top;
            relativeParams.leftMargin = left;

            switch (type) {
                case ZENNENIX_ACTION_BUTTON:
                    // 0xFFFFFF has an alpha of zero, so the button is a transparent touch area
                    // over the artwork drawn in the image.
                    button.setBackgroundColor(0xFFFFFF);
                    button.setOnClickListener(new Button.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An action button reports its value type as the action type and its
                            // value as the action value.
                            handleButtonClick(action.getValueType(), action.getValue());
                        }
                    });
                    break;
                case ZENNENIX_CLOSE_BUTTON:
                    button.setBackgroundColor(0xFFFFFF);
                    button.setOnClickListener(new Button.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A close button always reports "closeButton" as the value, whatever
                            // the action's own value is, so the close branch of handleButtonClick
                            // runs.
                            handleButtonClick(action.getValueType(), "closeButton");
                        }
                    });
                    break;
            }
            button.setLayoutParams(relativeParams);
            relativeLayout.addView(button);
        }
    }

    /**
     * Activity.isDestroyed needs API 17; the class targets 18. The host app receives the broadcast
     * first, then the server is notified.
     */
    private void handleButtonClick(String actionType, String actionValue) {
        // Nothing happens when the activity is already destroyed, so a late click neither
        // broadcasts nor notifies the server.
        if (!getActivity().isDestroyed()) {
            try {
                // Any receiver registered for this action gets the type and the value as string
                // extras.
                Intent sendResults = new Intent("com.zennenix.sdk.templateresultaction");
                sendResults.putExtra("ZENNENIX_ACTION_TYPE", actionType);
                sendResults.putExtra("ZENNENIX_ACTION_VALUE", actionValue);
                getActivity().getApplicationContext().sendBroadcast(sendResults);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((ZennenixMainActivity) getActivity()).notifyServer(actionValue, template.getImageGuid(), ZennenixConstant.ZennenixNotifyServerType.ZENNENIX_NOTIFY_TEMPLATE_EVENT);

            // The template counts as no longer visible as soon as any action or close button is
            // handled.
            ZennenixInstance.sharedInstance().setDidTemplateVisible(false);

            // "SS" goes through the same permission check as the screenshot button.
            if (actionType != null && actionType.equals("SS")) {
                checkPermissionForScreenShot();
            }

            if (actionType != null && actionType.equals("CALL")) {
                // The number is stored on the activity's static field before
                // checkPermissionForCall forwards to the listener's triggerCall. An empty number
                // skips the call.
                ZennenixMainActivity.numberToCall = actionValue;
                if (actionValue != null && !ZennenixMainActivity.numberToCall.isEmpty()) {
                    checkPermissionForCall(getActivity());
                }
            }

            // The URL is trimmed and opened in a custom tab, and then this activity finishes.
            if (actionType != null && actionType.equals("URL")) {
                ((ZennenixMainActivity) getActivity()).openCustomChromeTab(Uri.parse(actionValue.trim()));
                if (!getActivity().isDestroyed()) {
                    getActivity().finish();
                }
            }

            // This dereferences actionValue without a null check, so a null action value throws
            // here. mSharedPreferences is null if the SDK component was unavailable in onAttach.
            if (actionValue.equals("closeButton")) {
                // When the host app is flagged as running, only this activity finishes. Otherwise
                // ExitAppActivity exits the application.
                if (mSharedPreferences.getBoolean("ZENNENIX_IS_HOST_APP_RUNNING", false)) {
                    if (!getActivity().isDestroyed()) {
                        getActivity().finish();
                    }
                } else {
                    ExitAppActivity.exitApplication(getActivity());
                }
                if (!getActivity().isDestroyed()) {
                    ((ZennenixMainActivity) getActivity()).setAnimation();
                }
            }
        }
    }

    /**
     * Blurs mImageNormal with Blur.fastblur at radius 24 on a new thread, then posts the result to
     * the UI thread through setBlurredImageView. The activity is checked again before posting
     * because it can go away while the blur runs. Nothing starts when no normal bitmap has been
     * kept.
     */
    private void createSetBlurredImage() {
        if (this.mImageNormal != null) {
            Thread imageThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    try {
                        options.inSampleSize = 16;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Bitmap blurredImage = null;
                    try {
                        blurredImage = Blur.fastblur(getActivity(), mImageNormal, 24);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if(getActivity() != null) {
                            final Bitmap finalBlurImage = blurredImage;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setBlurredImageView(finalBlurImage);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            imageThread.start();
        }
    }

    /**
     * Forwards to the listener's triggerCall. Nothing happens when the host did not provide a
     * listener.
     */
    private void checkPermissionForCall(Context context) {
        if(screenShotActionListener != null) {
            screenShotActionListener.triggerCall();
        }
    }

    /**
     * When the storage permission is missing, it is requested and no screenshot is taken in this
     * call. When it is granted, the listener takes the screenshot.
     */
    private void checkPermissionForScreenShot() {
        if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        }else {
            if(screenShotActionListener != null) {
                screenShotActionListener.triggerScreenShot();
            }
        }
    }

    /**
     * A null blur result is ignored, which leaves the blurred view hidden and the previous bitmap
     * in place.
     */
    private void setBlurredImageView(Bitmap blurredImage) {
        if (blurredImage != null) {
            mImageBlurred = blurredImage;
            if (this.mZennenixFragmentBlurredImageView != null) {
                this.mZennenixFragmentBlurredImageView.setImageBitmap(this.mImageBlurred);
                this.mZennenixFragmentBlurredImageView.setVisibility(View.VISIBLE); // Make visible after adding blur.
            }
        }
    }

    /**
     * Re-applies the cached normal bitmap. It starts a blur only when one is needed and none
     * exists, otherwise it reuses the cached blur, and it always hides the progress bar.
     */
    private void updateView(final int position) {
        if (this.mImageNormal != null) {
            if (this.mZennenixFragmentNormalImageView != null) {
                this.mZennenixFragmentNormalImageView.setImageBitmap(this.mImageNormal);
            }
            if (this.mImageBlurred == null && willUseBlur) {
                //If there is no blur image and it needs, create it.
                createSetBlurredImage();
            } else if (this.mImageBlurred != null) {
                setBlurredImageView(this.mImageBlurred);
            }
        }
        this.mZennenixProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Because the instance is retained, template and the token survive here. The view-bound
     * bitmaps and rootView are released, and the visible flag is cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ZennenixInstance.sharedInstance().setDidTemplateVisible(false);
        mImageNormal = null;
        mImageBlurred = null;
        rootView = null;
    }

    /**
     * The dialog cannot be cancelled, so one of its three buttons must be pressed. Like reports
     * "infoLike" and thanks the user, negative opens the reasons dialog, and close reports
     * "infoClose".
     */
    private void showFeedbackDialog() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.feedbackInfoTitle)
                .setMessage(R.string.feedbackInfoMessage)
                .setPositiveButton(R.string.feedbackInfoPositive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        makeNotifyClientRequest("infoLike");
                        showFeedbackDialogThanks();
                    }
                })
                .setNegativeButton(R.string.feedbackInfoNegative, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showFeedbackDialogNegative();
                    }
                })
                .setNeutralButton(R.string.feedbackInfoClose, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        makeNotifyClientRequest("infoClose");
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void showFeedbackDialogNegative() {
        // The list indexes 0 to 2 map to the three "infoHide…" messages. Any other index would
        // send an empty message.
        final CharSequence[] items = {
                getActivity().getString(R.string.feedbackInfoNegativeAlways),
                getActivity().getString(R.string.feedbackInfoNegativeIrrelevant),
                getActivity().getString(R.string.feedbackInfoNegativeDisturbing)
        };
        // The reasons dialog cannot be cancelled either. Picking a reason reports it and thanks
        // the user, and Cancel reports "infoHideCancel" without thanks.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.feedbackInfoNegative)
                .setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String feedbackMessage = "";
                        if(which == 0) {
                            feedbackMessage = "infoHideAlways";
                        } else if (which == 1) {
                            feedbackMessage = "infoHideIrrelevant";
                        } else if (which == 2) {
                            feedbackMessage = "infoHideDisturbing";
                        }
                        makeNotifyClientRequest(feedbackMessage);
                        showFeedbackDialogThanks();
                    }
                })
                .setNegativeButton(R.string.feedbackInfoCancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        makeNotifyClientRequest("infoHideCancel");
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * The thanks message closes itself after 1000 ms.
     */
    private void showFeedbackDialogThanks() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.feedbackInfoThanks);
        final AlertDialog alert = builder.create();
        alert.show();
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (alert.isShowing()) {
                    alert.dismiss();
                }
            }
        };
        // If the dialog is dismissed early, the pending auto-dismiss runnable is removed, so it
        // never fires for a dialog that is already closed.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                handler.removeCallbacks(runnable);
            }
        });
        handler.postDelayed(runnable, 1000);
    }

    /**
     * This assumes the host activity is a ZennenixMainActivity and the template is non-null;
     * otherwise it throws.
     */
    private void makeNotifyClientRequest(String message){
        ((ZennenixMainActivity) getActivity()).notifyServer(message, template.getImageGuid(),  ZennenixConstant.ZennenixNotifyServerType.ZENNENIX_NOTIFY_TEMPLATE_INFO);
    }

    /**
     * This is implemented by the host activity. onAttach only picks it up when the context is a
     * ZennenixMainActivity.
     */
    public interface ScreenShotActionListener {
        void triggerScreenShot();

        void triggerCall();
    }
}
