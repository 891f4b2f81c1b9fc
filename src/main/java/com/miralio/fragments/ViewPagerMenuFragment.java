/*
 * Shows a row of tabs over a ViewPager, with one page for each navigation item. The items come
 * either from a NavigationModel argument or from a ScreenModel's table items, after dropping types
 * not listed in R.array.activities. The shared navigationItemModels list drives the inner adapter,
 * which calls getFragment for each page to map the item's screen type to a fragment and attach a
 * locally stored screen JSON as its arguments. injectFragment must run before onCreateView,
 * because the helpers are used while the view and its pages are built. Activity results that reach
 * this fragment are passed on to the page now shown.
 */
package com.miralio.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.emlakbulans.R;
import com.google.android.gms.maps.MapView;
import com.miralio.helpers.JSONParser;
import com.miralio.helpers.LocalizationHelper;
import com.miralio.helpers.NetworkHelper;
import com.miralio.helpers.SharedPrefHelper;
import com.miralio.interfaces.FragmentComponent;
import com.miralio.models.NavigationItemModel;
import com.miralio.models.NavigationModel;
import com.miralio.models.ScreenModel;
import com.miralio.models.TableItemsModel;
import com.miralio.views.EmptyFragment;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

import javax.inject.Inject;

public class ViewPagerMenuFragment extends BaseFragment {

    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.viewpagertab)
    SmartTabLayout viewPagerTab;
    /**
     * Set on each onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @Inject LocalizationHelper localizationHelper;
    @Inject JSONParser jsonParser;
    @Inject NetworkHelper networkHelper;
    @Inject SharedPrefHelper sharedPrefHelper;

    /**
     * The adapter keeps this same list rather than a copy, so changing it later changes what the
     * pager shows.
     */
    private ArrayList<NavigationItemModel> navigationItemModels;
    private ViewPagerMenuAdapter adapter;

    private NavigationModel navigationModel;
    private ScreenModel screenModel;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_view_pager_menu_layout, container, false);
        unbinder = ButterKnife.bind(this,view);
        // Arguments are required here. When both keys are present, "localObj" wins and
        // "screenModel" is ignored.
        if (getArguments().containsKey("localObj")) {
            navigationModel = (NavigationModel)getArguments().getSerializable("localObj");
            navigationItemModels = navigationModel.getNavigationItems();
        }

        else if(getArguments().containsKey("screenModel")) {
            screenModel = (ScreenModel) getArguments().getSerializable("screenModel");
            // Filtering runs before the copy loop, so a table item whose type is unsupported never
            // gets a tab.
            screenModel = checkTableItems(screenModel);
            navigationItemModels = new ArrayList<>();
            for (int i = 0; i < screenModel.getTableItems().size(); i++) {
                TableItemsModel tableItemsModel = screenModel.getTableItems().get(i);
                // Copies the fields that getFragment and getPageTitle read, plus login and role
                // data, into the form the adapter takes.
                NavigationItemModel navigationItemModel = new NavigationItemModel();
                navigationItemModel.setScreenType(tableItemsModel.getScreenType());
                navigationItemModel.setLoginActive(tableItemsModel.isLoginActive());
                navigationItemModel.setRoles(tableItemsModel.getRoles());
                navigationItemModel.setUpdateDate(tableItemsModel.getUpdateDate());
                navigationItemModel.setIconImage(tableItemsModel.getImageName());
                navigationItemModel.setTitle(tableItemsModel.getTitle());
                navigationItemModel.setAccountScreenID(tableItemsModel.getAccountScreenID());
                navigationItemModels.add(navigationItemModel);
            }
        }

        // The child fragment manager is used, so page fragments are owned by this fragment and go
        // with its view.
        adapter = new ViewPagerMenuAdapter(getChildFragmentManager(),navigationItemModels);
        viewPager.setAdapter(adapter);
        // The text colour applies to tabs built after it is set, so it comes before setViewPager.
        viewPagerTab.setDefaultTabTextColor(Color.WHITE);
        viewPagerTab.setViewPager(viewPager);
        viewPagerTab.setOnTabClickListener(new SmartTabLayout.OnTabClickListener() {
            @Override
            public void onTabClicked(int position) {


            }
        });


        // The tab strip background follows the stored action bar colour, which needs
        // sharedPrefHelper to be injected already.
        viewPagerTab.setBackgroundColor(sharedPrefHelper.getActionBarColor());
        viewPagerTab.setSelectedIndicatorColors(Color.WHITE);

        return view;
    }

    /**
     * Pages over dataList in order: page i takes both its title and its fragment from item i.
     */
    class ViewPagerMenuAdapter extends FragmentStatePagerAdapter {
        private ArrayList<NavigationItemModel> dataList;



        ViewPagerMenuAdapter(FragmentManager fm, ArrayList<NavigationItemModel> dataList) {
            super(fm);
            this.dataList = dataList;


        }



        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Fragment getItem(int i) {
            // Returns a blank page when no local screen JSON exists for the item, as the pager
            // cannot display a null page.
            Fragment fragment = new EmptyFragment();
            // getFragment builds a fresh fragment and reads the local screen JSON each time the
            // pager asks for page i.
            ScreenModel screenModel = getFragment(dataList.get(i),getActivity());
            if(screenModel != null){
                if(screenModel.getFragment() != null){
                    fragment = screenModel.getFragment();
                }
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The raw title is passed through localizationHelper, so the tab shows the localized
            // text.
            return localizationHelper.getLocalizedTitle(dataList.get(position).getTitle());
        }


        private int primary;

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Records the visible page index, and super updates the pages' menu visibility.
            super.setPrimaryItem(container, position, object);
            primary = position;
        }
    }




    @Override
    public Fragment injectFragment(FragmentComponent fragmentComponent) {
        // Fills the four @Inject fields, which onCreateView and getItem use, so this call has to
        // come first. It returns this fragment so the caller can use it straight away.
        fragmentComponent.inject(this);
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references, which pairs with the bind call in onCreateView.
        unbinder.unbind();
    }


    /**
     * Maps the item's screen type to a fragment class, falling back to EmptyFragment for types not
     * listed, then loads the screen JSON by account screen id. It returns null when no JSON is
     * found; otherwise the fragment gets the arguments and is stored on the returned model. For
     * example, an "aveHtmlView" item whose loaded JSON has type "aveFAQView" ends up as
     * aveFAQViewFragment instead of aveHtmlViewFragment.
     */
    public ScreenModel getFragment(NavigationItemModel viewItem,Activity mActivity){
        Fragment fragment = new EmptyFragment();
        // Matching here is exact and case-sensitive, while checkTableItems ignores case, so an
        // item whose type differs from these labels only in case can pass the filter yet get
        // EmptyFragment here.
        switch (viewItem.getScreenType()) {
            case "aveWebView":
                fragment = new aveWebViewFragment();
                break;
            case "aveMainListView":
                fragment = new aveMainListViewFragment();
                break;
            case "aveRSSView":
                fragment = new aveRSSViewFragment();
                break;
            case "aveHtmlView":
                fragment = new aveHtmlViewFragment();
                break;
            case "aveFormView":
                fragment = new aveFormViewFragment();
                break;
            case "aveCustomScreenView":
                fragment = new aveCustomScreenViewFragment();
                break;
            case "aveMapView":
                fragment = new aveMapViewFragment();
                // Warm up the map view on a background thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MapView mv = null;
                        try {
                            mv = new MapView(getActivity());
                            mv.onCreate(null);
                            mv.onPause();
                            mv.onDestroy();
                        }catch (Exception ignored){

                        }
                    }
                }).start();
                break;
            case "aveTweetView":
                fragment = new aveTweetViewFragment();
                break;
            case "aveYoutubeView":
                fragment = new aveYoutubeViewFragment();
                break;
            case "avePhotoGalleryView":
                fragment = new avePhotoGalleryViewFragment();
                break;
            case "aveRadioBroadcastView":
                fragment = new aveRadioBroadcastViewFragment();
                break;
            case "aveTvBroadcastView":
                fragment = new aveTVBroadcastViewFragment();
                break;
            case "aveMP3View":
                fragment = new aveMP3ViewFragment();
                break;
            case "aveTodoListView":
                fragment = new aveTodoListViewFragment();
                break;
            case "aveNoteView":
                fragment = new aveNoteViewFragment();
                break;
            case "aveNotificationBoxView":
                fragment = new aveNotificationBoxViewFragment();
                break;
            case "aveSettingsView":
                fragment = new aveSettingsViewFragment();
                break;
            case "aveCallNowView":
                fragment = new aveCallNowViewFragment();
                break;
            case "aveShareView":
                fragment = new aveShareViewFragment();
                break;
        }

        Bundle args = new Bundle();
        // The "class" value joins the package name with the raw screen type; for example,
        // "aveWebView" gives "com.miralio.activities.aveWebView".
        args.putString("class","com.miralio.activities." +viewItem.getScreenType());
        args.putInt("screenId",Integer.valueOf(viewItem.getAccountScreenID()));

        // The loader also receives whether the network is connected and the item's update date.
        ScreenModel mScreenModel = jsonParser.getScreenJSONFromLocalByID(getActivity(), viewItem.getAccountScreenID(), true, networkHelper.isConnected(), false,viewItem.getUpdateDate());
        if(mScreenModel != null) {
            args.putSerializable("screenModel",mScreenModel);
            // Only aveHtmlView items are rerouted by the loaded screen type, and that type is
            // compared ignoring case.
            if (viewItem.getScreenType().equals("aveHtmlView") && mScreenModel.getScreenType().equalsIgnoreCase("aveFAQView")) {
                fragment = new aveFAQViewFragment();
            }else if(viewItem.getScreenType().equals("aveHtmlView") && mScreenModel.getScreenType().equalsIgnoreCase("aveEmergencyCallView")){
                fragment = new aveEmergencyCallViewFragment();
            }
            // Arguments are set once the fragment choice is final, so the FAQ and emergency-call
            // replacements receive them too.
            fragment.setArguments(args);
            if(mScreenModel != null) {
                mScreenModel.setFragment(fragment);
            }
        }else{
            mScreenModel = null;
        }
        return mScreenModel;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode, data);
        // instantiateItem returns the fragment already created for the current position, so the
        // result is forwarded to the visible page. Pages hosted in the child fragment manager do
        // not receive it through this fragment otherwise.
        Fragment myFragment = (Fragment) adapter.instantiateItem(viewPager,viewPager.getCurrentItem());
        // This relies on onCreateView having already set adapter and viewPager.
        myFragment.onActivityResult(requestCode, resultCode, data);
    }



    /**
     * Keeps the table items whose screen type matches, ignoring case, any entry of
     * R.array.activities, in their original order. For example, with entries "aveWebView" and
     * "aveMapView", items typed "AVEWEBVIEW", "aveNews" and "aveMapView" reduce to the first and
     * third. The model passed in is changed in place and also returned; an empty result leaves the
     * pager with no pages.
     */
    public ScreenModel checkTableItems(ScreenModel itemsObj) {
        ArrayList<TableItemsModel> supportedItems = new ArrayList<>();
        String[] activities =  getResources().getStringArray(R.array.activities);
        ArrayList<TableItemsModel> tableItems =  itemsObj.getTableItems();
        for (int i = 0; i < tableItems.size(); i++) {
            boolean supported = false;
            for (String activity : activities) {
                if (tableItems.get(i).getScreenType().equalsIgnoreCase(activity)) {
                    supported = true;
                    break;
                }
            }
            if (supported) {
                supportedItems.add(tableItems.get(i));
            }
        }
        itemsObj.setTableItems(supportedItems);
        return itemsObj;
    }




}
