/*
 * Shows a paged list of either person or group search results passed in through the launching
 * Intent, and fetches further pages from the server as the user pulls the list. initView reads the
 * "find" mode and the first page from the Intent. The list's refresh and load-more callbacks set
 * curPager, then loadingData builds a GET query from the stored search fields. The response
 * callback clears the rows on page 1, appends the new page, and uses the page size to decide
 * whether more can be loaded. onLoad ends the list's loading state on both success and failure,
 * and tapping a row opens the friend or group detail screen.
 */
package com.easemob.chatuidemo.activity;

import com.brameria.Legaland.Constants;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.easemob.chatuidemo.adapter.SearchResultAdapter;
import com.easemob.chatuidemo.bean.GroupBean;
import com.easemob.chatuidemo.bean.SearchGroupResultBean;
import com.easemob.chatuidemo.bean.SearchResult;
import com.easemob.chatuidemo.bean.SearchResultBean;
import com.google.gson.Gson;
import com.brameria.Legaland.R;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.xlistview.XListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_search_result)
/**
 * 搜索结果显示
 */
public class SearchResultActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Filled by ViewUtils.inject in onCreate, so it is null until that call returns.
     */
    @ViewInject(R.id.xListView)
    private XListView xListView;
    private SearchResultAdapter mAdapter;
    /**
     * Person results taken from the Intent in mode 0, then cleared and refilled in place by
     * loadingData, so the Intent must supply a non-null list.
     */
    private List<SearchResultBean> searchResultBeans;
    /**
     * Group results taken from the Intent in mode 1 and refilled in place by loadingData, under
     * the same non-null requirement.
     */
    private List<GroupBean> groupResultBeans;
    /**
     * One-based page number sent as cur: refresh resets it to 1, load-more raises it before the
     * request, and a failed request lowers it again.
     */
    private int curPager = 1;
    /**
     * Page size sent as rows; a page with fewer items than this is taken as the last one and turns
     * pull-to-load off.
     */
    private int row = 15;
    public String user = "";
    /**
     * Search criteria copied from the Intent and sent again with every page request so that later
     * pages match the first; qid is not read from the Intent and stays empty unless it is assigned
     * from outside.
     */
    public String key = "";
    public String province = "";
    public String city = "";
    public String fiid = "";
    public String qid = "";
    /**
     * Result mode: 0 for person results and 1 for groups; any other value, including the -1
     * default when the extra is missing, shows a toast and attaches no adapter.
     */
    private int find = - 1;
    private String TAG = "SearchResultActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        find = intent.getIntExtra("find", - 1);
        // The image replaces the list whenever the adapter has no rows, and also when no adapter
        // is set.
        xListView.setEmptyView(findViewById(R.id.img_nothing));
        if (find == 0) {
            searchResultBeans = (List<SearchResultBean>) intent.getSerializableExtra("result");
            key = intent.getStringExtra("key");
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");
            fiid = intent.getStringExtra("fiid");
            mAdapter = new SearchResultAdapter(this, 0);
            mAdapter.setFriendList(searchResultBeans);
            xListView.setAdapter(mAdapter);
            xListView.setXListViewListener(this);
            // A first page shorter than row means nothing is left to fetch: 9 results with row 15
            // disable pull-to-load, while exactly 15 enable it.
            if (searchResultBeans.size() < row) {
                xListView.setPullLoadEnable(false);
            } else {
                xListView.setPullLoadEnable(true);
            }
        } else if (find == 1) {
            groupResultBeans = (List<GroupBean>) intent.getSerializableExtra("result");
            key = intent.getStringExtra("key");
            province = intent.getStringExtra("province");
            city = intent.getStringExtra("city");
            fiid = intent.getStringExtra("fiid");
            mAdapter = new SearchResultAdapter(this, 1);
            mAdapter.setGroupList(groupResultBeans);
            xListView.setAdapter(mAdapter);
            xListView.setXListViewListener(this);
            if (groupResultBeans.size() < row) {
                xListView.setPullLoadEnable(false);
            } else {
                xListView.setPullLoadEnable(true);
            }
        } else {
            // No adapter or refresh listener is attached here, so the list only shows its empty
            // view.
            Toast.makeText(getApplicationContext(), "没有查到啊，换个条件再试试吧？", Toast.LENGTH_SHORT).show();
        }
        // 监听哦
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every mode other than 0 takes the group branch.
                if (find == 0) {
                    Intent intent = new Intent(SearchResultActivity.this, FriendInfoActivity.class);
                    // position runs one ahead of the list index, so row position 1 reads element
                    // 0; this relies on the list view placing one header row before the data.
                    intent.putExtra("username", searchResultBeans.get(position - 1).getUIID());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SearchResultActivity.this, GroupInfoActivity.class);
                    intent.putExtra("gbid", groupResultBeans.get(position - 1).getGBID());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void back(View v) {
        // Returns RESULT_OK with an empty Intent, so the caller sees success but receives no data.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Left empty because the layout comes from the ContentView annotation, which ViewUtils.inject
     * applies.
     */
    @Override
    public void setContentView() {}

    /**
     * No work here; setup runs in initView, which onCreate calls.
     */
    @Override
    public void init() {}

    @Override
    public void onClick(View arg0) {}

    @Override
    public void onRefresh() {
        // Starting again at page 1 makes the success callback clear the current rows before it
        // adds the fresh page.
        Log.d(TAG, "执行刷新");
        curPager = 1;
        loadingData();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so that loadingData asks for the next page; onFailure moves it
        // back.
        curPager++;
        loadingData();
    }

    /**
     * Stops both the refresh and the load-more indicators, because the callbacks do not record
     * which gesture started the request.
     */
    private void onLoad() {
        xListView.stopLoadMore();
        xListView.stopRefresh();
    }

    /**
     * URL-encodes a query value as UTF-8, so "a b&c" becomes "a+b%26c". String.valueOf turns a
     * null value into the text null, and the raw text is returned if the charset is not supported.
     */
    private static String encodeQueryValue(String value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    private void loadingData() {
        // LinkedHashMap keeps insertion order. This matters because each key carries its own ? or
        // & separator, so the ?userId= entry must come first.
        Map<String, String> params_url = new LinkedHashMap<>();
        final HttpUtils httpUtils = new HttpUtils();
        RequestParams params = new RequestParams();
        // The Authorization header is added only when a token is cached.
        if (! TextUtils.isEmpty(localCache.getToken())) {
            params.setHeader("Authorization", "Basic:" + localCache.getToken());
        }
        // A cache expiry of zero makes each page request reach the server instead of reusing a
        // cached response for the same URL.
        httpUtils.configCurrentHttpCacheExpiry(0);
        httpUtils.configDefaultHttpCacheExpiry(0);
        String url;
        if (find == 0) {
            url = Constants.SEARCH_USER;
            params_url.put("?userId=", "");
        } else {
            url = Constants.SERVER_URL + "//GroupBase/List";
            params_url.put("?userId=", "");
            params_url.put("&gbType=", "1");
        }
        params_url.put("&key=", key);
        params_url.put("&province=", province);
        params_url.put("&city=", city);
        params_url.put("&fiid=", fiid);
        params_url.put("&qid=", qid);
        params_url.put("&cur=", curPager + "");
        params_url.put("&rows=", row + "");
        Set<Map.Entry<String, String>> entries = params_url.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            // Keys are appended as they are and only the values are encoded. For example, mode 1
            // with key law on page 2 ends in
            // GroupBase/List?userId=&gbType=1&key=law&province=...&cur=2&rows=15.
            url = url + next.getKey() + encodeQueryValue(next.getValue());
        }
        httpUtils.send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Undoes the increment from onLoadMore so that the next pull asks for the same
                // page again; page 1 is never lowered.
                if (curPager > 1) {
                    curPager--;
                }
                onLoad();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // The loading state ends before parsing, so it stops even when the body is not
                // valid JSON.
                onLoad();
                String result = arg0.result;
                Log.d(TAG, result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("Code");
                    // Only a Code of 10000 updates the rows; any other code leaves them unchanged
                    // and turns further loading off.
                    if (10000 == code) {
                        Gson gson = new Gson();
                        if (find == 0) {
                            // Page 1 replaces the rows, and later pages are appended after them.
                            if (curPager == 1) {
                                searchResultBeans.clear();
                            }
                            SearchResult searchResult = gson.fromJson(jsonObject.getString("Result"),
                                    SearchResult.class);
                            List<SearchResultBean> searchList = searchResult.getList();
                            // A null or short page turns pull-to-load off, while a full page of 15
                            // keeps it on for the next page.
                            if (searchList == null || searchList.size() < row) {
                                xListView.setPullLoadEnable(false);
                            } else {
                                xListView.setPullLoadEnable(true);
                            }
                            if (searchList != null) {
                                searchResultBeans.addAll(searchList);
                            }
                        } else {
                            if (curPager == 1) {
                                groupResultBeans.clear();
                            }
                            SearchGroupResultBean searchGroupResultBean = gson.fromJson(jsonObject.getString("Result"),
                                    SearchGroupResultBean.class);
                            List<GroupBean> searchList = searchGroupResultBean.getList();
                            if (searchList == null || searchList.size() < row) {
                                xListView.setPullLoadEnable(false);
                            } else {
                                xListView.setPullLoadEnable(true);
                            }
                            if (searchList != null) {
                                groupResultBeans.addAll(searchList);
                            }
                        }
                        // Redraws the list after the backing list has been changed in place.
                        mAdapter.notifyDataSetChanged();
                    } else {
                        xListView.setPullLoadEnable(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
