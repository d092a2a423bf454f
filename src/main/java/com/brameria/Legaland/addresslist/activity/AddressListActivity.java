package com.brameria.Legaland.addresslist.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.FriendInfoActivity;
import com.easemob.chatuidemo.pullParseProvinceCity.CharacterParser;
import com.easemob.chatuidemo.utils.UserUtil;
import com.brameria.Legaland.LegalandApplication;
import com.brameria.Legaland.R;
import com.brameria.Legaland.addresslist.adapter.ContactsPhoneAdapter;
import com.brameria.Legaland.addresslist.bean.ContactsBean;
import com.brameria.Legaland.message.view.SideBar;
import com.brameria.Legaland.task.CheckContactListTask;
import com.brameria.Legaland.uilts.StringUtil;
import com.brameria.Legaland.uilts.ToastUtil;
import com.brameria.Legaland.view.sort.PinYinComparetorForContacts;
import com.brameria.library.activity.BaseActivity;
import com.brameria.library.widget.CommonTopBar;
import com.brameria.library.xlistview.XListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddressListActivity extends BaseActivity implements SideBar.OnTouchingLetterChangedListener, ContactsPhoneAdapter.OnClickStateListener
{

    private CommonTopBar commonTopBar;// 顶部导航条控件
    private XListView xListView;
    private SideBar sideBar;
    private TextView dialog;
    private ContactsPhoneAdapter<ContactsBean> adapter;
    private EditText mClearEditText;

    private ContactsBean contactsBean;

    private List<ContactsBean> beans = new ArrayList<ContactsBean>();
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinYinComparetorForContacts pinyinComparator;

    ContentResolver contentResolver;
    private boolean isNull;// 没有联系人

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_list_activity);
        characterParser = CharacterParser.getInstance();

        // 根据a-z进行排序源数据
        pinyinComparator = new PinYinComparetorForContacts();
        initView();
    }

    @Override
    public void setContentView()
    {

    }

    private void initView()
    {
        commonTopBar = (CommonTopBar) findViewById(R.id.comm_top_bar);
        commonTopBar.setTitle("手机联系人");
        commonTopBar.setLeftImage(R.drawable.back);
        xListView = (XListView) findViewById(R.id.listview);
        xListView.setEmptyView(findViewById(R.id.img_nothing));
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(this);
        mClearEditText = (EditText) findViewById(R.id.et_classes_search);
        mClearEditText.addTextChangedListener(textWatcher);
        adapter = new ContactsPhoneAdapter<ContactsBean>(this);
        adapter.setOnClickStateListener(this);
        xListView.setAdapter(adapter);
        showDialog("正在获取手机联系人");

        initSQL();
        Cursor cursor = getCursor();
        getData(cursor);
        if (!isNull)
        {
            thread.start();
        }

    }

    /**
     * 保存数据到数据库
     */
    private void saveDataToSQL()
    {
        try
        {
            // saveAll adds rows each time the check succeeds. Every stored row is then logged.
            LegalandApplication.dbUtils.saveAll(beans);
            List<ContactsBean> all = LegalandApplication.dbUtils.findAll(ContactsBean.class);
            for (int i = 0; i < all.size(); i++)
            {

                Log.i(TAG, all.get(i).toString());
            }
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * The handler is created with the activity, on the main thread, so handleMessage runs there.
     * Only what == 0 is acted on; it shows the list and closes the progress dialog.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 0:
                adapter.setList(beans);
                adapter.notifyDataSetChanged();
                dissMissDialog();
                break;
            default:
                break;
            }
        };
    };


    /**
     * Runs the contact check off the main thread. It is started only once, from initView, and only
     * when the device has contacts; a Thread cannot be started twice.
     */
    Thread thread = new Thread(new Runnable()
    {
        @Override
        public void run()
        {
            try{
                String uiid = UserUtil.getUserId(AddressListActivity.this);
                // 拼接为 "电话,姓名|电话,姓名" 的格式
                StringBuilder builder = new StringBuilder();

                // Joins all beans as "phone,name|phone,name" with no trailing separator. For
                // example, two beans give "13800,Li|13900,Wang", and an empty list gives "".
                for (int i = 0; i < beans.size(); i++)
                {
                    if (i != beans.size() - 1)
                    {
                        builder.append(beans.get(i).phone + "," + beans.get(i).username + "|");
                    }
                    else
                    {
                        builder.append(beans.get(i).phone + "," + beans.get(i).username);
                    }
                }

                // The upload string is built from the device list read in getData, so getData must
                // finish before this thread starts.
                checkList(builder.toString(),uiid);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    });

    protected void checkList(String phoneStr, String uiid)
    {
        // The task is driven through run() on this worker thread rather than being started on its
        // own, so its result is already back when run() returns.
        new CheckContactListTask(phoneStr, uiid)
        {

            @Override
            protected void onPreExecute()
            {

            }

            @Override
            protected void onPostExecute(Void result)
            {
                if (getResultCode() == 10000)
                {
                    // The server's list replaces the device list. Filtering, saving and the
                    // adapter all use the replaced list from here on.
                    beans = getContactsBeans() ;
                    filledData(beans);
                    saveDataToSQL();
                    // The adapter must only be touched on the UI thread, so the result is passed
                    // through the handler instead of being set here.
                    handler.sendEmptyMessage(0);
                }
                else
                {
                    ToastUtil.show(AddressListActivity.this, getResultMessage());
                }
            }
        }.run();
    }

    private void getData(Cursor cursor)
    {
        if (cursor.moveToFirst())
        {
            String phoneNumber;
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            int displayNameColumn = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            do
            {
                Cursor phones;
                // Get the field values
                String contactId = cursor.getString(idColumn);
                String disPlayName = cursor.getString(displayNameColumn);

                // Get all phone numbers.
                int flag = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                if (flag > 0)
                {
                    // Query and loop for every phone number of the contact
                    phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null,
                            null);

                    if (phones.moveToFirst())
                    {
                        do
                        {
                            // "data1" is the column that ContactsContract's Phone.NUMBER names.
                            phoneNumber = phones.getString(phones.getColumnIndex("data1"));

                            // Each extra number of one contact gets one more trailing space on its
                            // name than the previous one. A contact with three numbers yields
                            // "Li", "Li " and "Li  ".
                            if (phones.isFirst() == false)
                                disPlayName = disPlayName + " ";

                            contactsBean = new ContactsBean();
                            contactsBean.username = disPlayName;
                            // Only plain spaces are removed from the number; other separators are
                            // kept.
                            contactsBean.phone = phoneNumber.replaceAll(" ", "");
                            beans.add(contactsBean);
                        } while (phones.moveToNext());
                    }

                    phones.close();
                }
            } while (cursor.moveToNext());
        }
        else
        {
            // With no contacts the worker thread is never started, so the progress dialog has to
            // be closed here.
            dissMissDialog();
            showTost("手机还没有联系人");
            isNull = true;
        }
        cursor.close();
    }
    private void showSystemExitDialog(String title,final String msg,String left,String right) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).
                setMessage(msg)
                .setTitle(title )
                .setNegativeButton(left, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(right, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.dismiss();
                        // Recovers the number by stripping the prompt text and "?" from msg, so
                        // msg must have the form that onClickState builds. ACTION_CALL needs the
                        // CALL_PHONE permission.
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + msg.replace("是否拨打电话", "").replace("?", "")));
                        startActivity(intent);
                    }
                }).create();
        alertDialog.show();

    }
    /**
     * 根据输入框中的值来过滤数据并更新ListView
     */
    private void filterData(String filterStr)
    {
        List<ContactsBean> filterDateList = new ArrayList<ContactsBean>();
        if (StringUtil.isNullOrEmpty(filterStr))
        {
            // An empty filter uses beans itself, not a copy, so the sort below reorders beans in
            // place.
            filterDateList = beans;
        }
        else
        {
            for (ContactsBean bean : beans)
            {
                String name = bean.username;
                String phone = bean.phone;
                if (phone.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(phone).startsWith(filterStr.toString()))
                {
                    filterDateList.add(bean);
                }
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString()))
                {
                    filterDateList.add(bean);
                }
            }
        }

        // 根据a-z进行排序
        filledData(filterDateList);
        // filledData has already sorted this list, so this second sort does not change the order.
        Collections.sort(filterDateList, pinyinComparator);
        adapter.setList(filterDateList);
        adapter.notifyDataSetChanged();

    }

    private List<ContactsBean> filledData(List<ContactsBean> beans)
    {
        try
        {
            for (int i = 0; i < beans.size(); i++)
            {
                // Takes the first letter of the name's spelling, uppercased. For example, "张三"
                // gives "ZHANGSAN", which gives "Z". An empty spelling makes substring throw. That
                // case is only logged, and the list is returned as it stands, possibly unsorted.
                String sortString = characterParser.getSelling(beans.get(i).username).substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]"))
                {
                    beans.get(i).setSortLetters(sortString.toUpperCase());
                }
                else
                {
                    // Any first character outside A–Z, such as a digit, is grouped under "#".
                    beans.get(i).setSortLetters("#");
                }
            }
            Collections.sort(beans, pinyinComparator);
            return beans;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return beans;

    }

    private Cursor getCursor()
    {
        contentResolver = getContentResolver();
        // This URI is the same as ContactsContract.Contacts.CONTENT_URI.
        Cursor cursor = contentResolver.query(Uri.parse("content://com.android.contacts/contacts"), null, null, null, null);
        return cursor;
    }

    private void initSQL()
    {
        try
        {
            // The DbUtils instance is shared through the application and created once. Creating
            // the table is skipped if it already exists.
            if (LegalandApplication.dbUtils == null)
                LegalandApplication.dbUtils = DbUtils.create(LegalandApplication.application, getPackageName());
            LegalandApplication.dbUtils.createTableIfNotExist(ContactsBean.class);
        }
        catch (DbException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void init()
    {

    }

    @Override
    public void onTouchingLetterChanged(String s)
    {
        // -1 means no item starts with that letter, so the list is left where it is.
        int position = adapter.getPositionForSection(s.charAt(0));
        if (position != -1)
        {
            xListView.setSelection(position);
        }
    }

    TextWatcher textWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            filterData(s.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onClickState(ContactsBean contactsBean, boolean isCall)
    {
        if (isCall)
        {
            showSystemExitDialog("拨打电话","是否拨打电话"+contactsBean.phone+"?","取消","确定");

        }
        else
        {
            // sate 0 sends an SMS invitation, 1 opens a chat and 2 opens the friend's info. Any
            // other value does nothing.
            if(contactsBean.sate ==0)
            {
                String str_num = contactsBean.phone;
                // 短信内容
                String str_content = "我邀请您下载并注册律脉APP，下载地址：http://www.download-site.example/";

                // 使用系统短信功能发送
                Uri smsToUri = Uri.parse("smsto:");
                Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                sendIntent.putExtra("address", str_num);
                sendIntent.putExtra("sms_body", str_content);
                sendIntent.setType("vnd.android-dir/mms-sms");
                startActivity(sendIntent);
            }
            else if(1==contactsBean.sate) {
                startActivity(new Intent(this, ChatActivity.class).putExtra("chatType",1).putExtra("userId", contactsBean.userId));
            }else if(2==contactsBean.sate) {
                startActivity(new Intent(this, FriendInfoActivity.class).putExtra("username", contactsBean.userId));
            }
        }
    }
}
