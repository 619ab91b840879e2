/*
 * Runs on a background thread to copy contacts held by the server into the phone's address book.
 * The input is the list given to the constructor, not the execute arguments. doInBackground passes
 * it to syncToPhoneBook, which reads the phone's numbers, copies the server list down to name and
 * mobile, and finds the entries equal to a phone entry. The rest go to insertPhoneContact one by
 * one, and each insert writes a raw contact and its data rows through the contacts provider. The
 * pre, progress and post hooks only call their superclass.
 */
package com.welnevio.qnapex.contactsfeatures.task;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.valrarix.demo.baseutils.bean.NormalContacts;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.welnevio.qnapex.contactsfeatures.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地联系人与服务器联系人同步
 */
public class SynchronousTask extends AsyncTask<NormalContacts,Void,Void> {

    private final String TAG = SynchronousTask.class.getSimpleName();

    private Context context;

    /**
     * Server contacts to sync; syncToPhoneBook works on copies, so this list itself is not
     * modified.
     */
    private List<NormalContacts> contactses;

    /**
     * The column order of this projection fixes the four index constants below.
     * LocalContactsManager reads the same cursor layout, so reordering columns means changing the
     * indexes for both readers.
     */
    public static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.CommonDataKinds.Phone.PHOTO_ID, ContactsContract.CommonDataKinds.Phone.CONTACT_ID
    };

    public static final int PHONES_DISPLAY_NAME_INDEX = 0;

    public static final int PHONES_NUMBER_INDEX = 1;

    public static final int PHONES_PHOTO_ID_INDEX = 2;

    public static final int PHONES_CONTACT_ID_INDEX = 3;

    /**
     * @param context 上下文环境
     * @param contactLis 本地保存的列表
     */
    public SynchronousTask(Context context,List<NormalContacts> contactLis) {
        this.context = context;
        this.contactses = contactLis;
    }

    @Override
    protected Void doInBackground(NormalContacts... params) {
        /**
         * 开始同步
         */
        syncToPhoneBook(contactses);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    /**
     * 获取手机通讯录联系人
     */
    private List<NormalContacts> getPhoneContacts(){
        // Same query and skip rules as LocalContactsManager.getPhoneContacts: one entry per
        // non-empty number row, and an empty list on a null cursor or an exception.
        List<NormalContacts> normalContactsList = new ArrayList<>();

        ContentResolver resolver = context.getContentResolver();

        try {
            // 获取手机联系人
            Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    PHONES_PROJECTION, null, null, null);

            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {

                    //得到手机号码
                    String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                    //当手机号码为空的或者为空字段 跳过当前循环
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;

                    //得到联系人名称
                    String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                    //得到联系人ID
                    Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);

                    //得到联系人头像ID
                    Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);

                    //photoid 大于0 表示联系人有头像 如果没有给此人设置头像则给他一个默认的
                    if (photoid > 0) {
                        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
                        BitmapFactory.decodeStream(input);
                        if (input != null) input.close();
                    } else {
                        BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_default_avatar);
                    }
                    // Entries carry only name and mobile, the same two fields removeLocalHead
                    // copies, so phone and server entries are built alike before being compared.
                    NormalContacts normalContacts = new NormalContacts();
                    normalContacts.setName(contactName);
                    normalContacts.setMobile(phoneNumber);
                    normalContactsList.add(normalContacts);
                }

                phoneCursor.close();
                return normalContactsList;
            } // end if (phoneCursor != null)

        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * 将服务器列表中手机通讯录没有的联系人同步到本地通讯录
     */
    private void syncToPhoneBook(List<NormalContacts> normalContactses) {
        // Adds to the phone's address book every server contact that has no equal entry among the
        // phone's numbers. An empty phone book (also what an unreadable one gives) is left alone.
        List<NormalContacts> phones = getPhoneContacts();
        // Works on a copy of the server list, then builds a second copy and keeps in it only
        // entries equal, by NormalContacts.equals, to some phone entry. For example, server [A, B,
        // C] against phone [B] gives common [B].
        if (phones != null && phones.size() > 0) {
            List<NormalContacts> serverContactses = removeLocalHead(normalContactses);
            List<NormalContacts> common = new ArrayList<>();
            for (NormalContacts nor : serverContactses) {
                common.add(nor);
            }
            common.retainAll(phones);
            synchronousLocalContacts(serverContactses,common);
        }
    }

    /**
     * Makes fresh NormalContacts holding only name and mobile, so later removeAll calls change
     * this copy and not the caller's list. Other fields stay unset, like those of the phone
     * entries they are compared with.
     */
    private List<NormalContacts> removeLocalHead(List<NormalContacts> serverContactses) {
        List<NormalContacts> normalContactses = new ArrayList<>();
        for (NormalContacts normalContacts : serverContactses) {
            NormalContacts normalCon = new NormalContacts();
            normalCon.setName(normalContacts.getName());
            normalCon.setMobile(normalContacts.getMobile());
            normalContactses.add(normalCon);
        }
        return normalContactses;
    }


    /**
     * 同步服务器联系人
     */
    private void synchronousServerContacts(List<NormalContacts> localContactses, List<NormalContacts> common) {
        if (localContactses != null || localContactses.size() > 0) {
            localContactses.removeAll(common);
            for (NormalContacts nor : localContactses) {
                addServerPhone(nor.getName(),nor.getMobile(),"","1");
            }
        }
    }

    /**
     * 添加手机号码到服务器
     */
    private void addServerPhone(String mNames,String mPhones,String mPhotos,String come) {
        SssHttpClientImpl.getInstance().addContacts(mNames, mPhones, mPhotos, come, new SssAjaxCallBack() {

            @Override
            public void onReceiveData(String data, String msg) {
            }

            @Override
            public void onReceiveError(int errorCode, String msg) {
            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {
            }
        });
    }


    /**
     * 同步本地联系人
     */
    private void synchronousLocalContacts(List<NormalContacts> serverContactses, List<NormalContacts> common) {
        // After removeAll, only server entries with no equal phone entry remain; from [A, B, C]
        // with common [B] the loop inserts A and C. The mobile string is split on commas, so
        // "111,222" becomes two phone rows on one contact, and a value without a comma gives one
        // row.
        if (serverContactses.size() > 0 || serverContactses != null || !serverContactses.isEmpty()) {
            serverContactses.removeAll(common);
            for (int i = 0; i < serverContactses.size(); i++) {
                NormalContacts normalContacts = serverContactses.get(i);
                insertPhoneContact(normalContacts.getName(),normalContacts.getMobile().split(","),null);
            }
        }
    }

    /**
     * 将获取的数据导入到本地通讯录中
     */
    public void insertPhoneContact(String name, String number[], Bitmap bitmap) {
        // Inserting empty values into RawContacts yields the new raw contact's URI. Its id ties
        // every later Data row to that contact, so this insert must come first.
        ContentValues values = new ContentValues();
        Uri rawContactUri = context.getContentResolver().insert(
                ContactsContract.RawContacts.CONTENT_URI, values);
        long rawContactId = ContentUris.parseId(rawContactUri);
        // values is reused for each Data row, so it is cleared before each one to drop the
        // previous row's columns.
        values.clear();

        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, name);
        // 向联系人URI添加联系人名字
        context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

        // Each number becomes its own Phone row typed as mobile; an empty array adds a contact
        // with a name only.
        for (int i = 0; i < number.length; i++) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, number[i]);
            values.put(ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        // A photo is stored only when a bitmap is given, as JPEG at quality 100.
        // synchronousLocalContacts passes null, so contacts synced from the server get none.
        if (bitmap != null) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
            values.put(ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, os.toByteArray());
            context.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
    }


}
