/*
 * Keeps contacts saved by the app in a local FinalDb database and reads the phone's own address
 * book. One instance is created on the first getInstance call and reused after that, so the
 * database and context it holds are those of that first call. getPhoneContacts is static and uses
 * no database. It queries the contacts provider with the projection and column indexes declared in
 * SynchronousTask and turns each phone row into a name and mobile pair.
 */
package com.welnevio.qnapex.contactsfeatures.manager;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.valrarix.demo.baseutils.bean.NormalContacts;
import com.welnevio.qnapex.contactsfeatures.R;
import com.welnevio.qnapex.contactsfeatures.task.SynchronousTask;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 本地联系人管理类
 */
public class LocalContactsManager {

    private Context mContext;

    private FinalDb mDb;

    private static LocalContactsManager sLocalContactsManager;

    private LocalContactsManager(Context context) {
        mContext = context;
        mDb = FinalDb.create(mContext);
    }

    /**
     * Lazily creates the single instance; later calls ignore their context argument.
     */
    public static LocalContactsManager getInstance(Context context) {
        if (sLocalContactsManager == null) {
            sLocalContactsManager = new LocalContactsManager(context);
        }

        return sLocalContactsManager;
    }

    public List<NormalContacts> getContacts() {
        return mDb.findAll(NormalContacts.class);
    }

    public void save(NormalContacts normalContacts) {
        mDb.save(normalContacts);
    }

    public void delete(NormalContacts normalContacts) {
        mDb.delete(normalContacts);
    }

    /**
     * Builds one entry per phone-number row, not per contact, so a contact with two numbers gives
     * two entries with the same name. Rows with an empty number are skipped. The result is an
     * empty list when the cursor is null or the query or reading throws.
     */
    public static List<NormalContacts> getPhoneContacts(Context context) {
        List<NormalContacts> normalContactsList = new ArrayList<>();

        ContentResolver resolver = context.getContentResolver();

        try {
            // 获取手机联系人
            Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    SynchronousTask.PHONES_PROJECTION, null, null, null);

            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {

                    //得到手机号码
                    String phoneNumber = phoneCursor.getString(SynchronousTask.PHONES_NUMBER_INDEX);
                    //当手机号码为空的或者为空字段 跳过当前循环
                    if (TextUtils.isEmpty(phoneNumber))
                        continue;

                    //得到联系人名称
                    String contactName = phoneCursor.getString(SynchronousTask.PHONES_DISPLAY_NAME_INDEX);

                    //得到联系人ID
                    Long contactid = phoneCursor.getLong(SynchronousTask.PHONES_CONTACT_ID_INDEX);

                    //得到联系人头像ID
                    Long photoid = phoneCursor.getLong(SynchronousTask.PHONES_PHOTO_ID_INDEX);

                    //photoid 大于0 表示联系人有头像 如果没有给此人设置头像则给他一个默认的
                    if (photoid > 0) {
                        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
                        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
                        BitmapFactory.decodeStream(input);
                        if (input != null) input.close();
                    } else {
                        BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_default_avatar);
                    }

                    // Only name and mobile are set; the other fields of the bean are left unset.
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

        // Reached when the cursor is null or an exception was caught, so callers get an empty list
        // and never null.
        return new ArrayList<>();
    }
}
