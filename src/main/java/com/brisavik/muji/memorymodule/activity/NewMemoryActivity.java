/*
 * Creates or edits one reminder memo. The user enters text, picks start and end dates and a
 * reminder time, and for a new memo picks one or more contacts; the values are then sent to the
 * server through SssHttpClientImpl. Edit mode is chosen by the "isEdit" intent extra, and it reads
 * the memo to change from the static Memory.selectedMemory, which must be set before this screen
 * starts. Picked dates are kept in the start and end fields only after showDateDialog checks that
 * start is not after end; addMemory and editMemoey fall back to the displayed text when no date
 * was picked. Each server reply hides the progress dialog and shows a toast, and a successful
 * reply finishes the activity.
 */
package com.brisavik.muji.memorymodule.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valrarix.demo.baseutils.activity.BaseActivity;
import com.valrarix.demo.baseutils.bean.ClientUser;
import com.valrarix.demo.baseutils.bean.ManagerContacts;
import com.valrarix.demo.baseutils.bean.Memory;
import com.valrarix.demo.baseutils.manager.UserManager;
import com.valrarix.demo.baseutils.util.JsonUtils;
import com.valrarix.demo.httputils.callback.SssAjaxCallBack;
import com.valrarix.demo.httputils.http.SssHttpClientImpl;
import com.brisavik.muji.memorymodule.R;
import com.brisavik.muji.memorymodule.utils.MyDialog;
import com.brisavik.muji.memorymodule.utils.RemindObjectDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NewMemoryActivity extends BaseActivity {

    private RelativeLayout startTime;
    private RelativeLayout endTime;
    private RelativeLayout notifyTime;
    private RelativeLayout reminder;
    private EditText content;
    private TextView startTimeStr;
    private TextView endTimeStr;
    private TextView notifyTimeStr;
    private TextView reminderStr;
    private TextView tv_add;
    private ImageView message;
    /**
     * Start date fields stay zero until a start date passes the range check. The month is
     * zero-based, as DatePicker gives it.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    /**
     * End date fields follow the same rule as the start fields: zero until a valid end date is
     * picked, with a zero-based month.
     */
    private int endYear;
    private int endMonth;
    private int endDay;
    /**
     * Scratch yyyyMMdd strings that showDateDialog rebuilds on every pick, only to compare the two
     * dates.
     */
    String strStartTime;
    String strEndTime;
    private Memory selectedMemory;
    /**
     * The contact the next addMemory call sends to. Only the add button's loop over contactList
     * sets it.
     */
    private ManagerContacts selectedContact;
    private boolean isEdit = false;
    /**
     * The date the date picker opens on: today from onCreate, then the last date picked, even one
     * the range check rejected.
     */
    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    private DatePicker datePicker;
    /**
     * hourOfDay sets the hour the time picker opens on. The picked minute is stored here, but the
     * picker always opens at minute 30.
     */
    private int hourOfDay;
    private int minute;
    private Context ctx;
    private TextView delete;
    private boolean is_notifyTime_check = false;
    private String[] contacts;
    /**
     * Contacts confirmed in the contact dialog. Each confirm replaces the whole list, and it
     * starts empty.
     */
    private List<ManagerContacts> contactList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_memory);

        selectedMemory = Memory.selectedMemory;
        startTime = (RelativeLayout)findViewById(R.id.rl_start_time);
        delete = (TextView)findViewById(R.id.tv_delete);
        endTime = (RelativeLayout)findViewById(R.id.rl_end_time);
        startTimeStr = (TextView)findViewById(R.id.tv_start_time);
        notifyTime = (RelativeLayout)findViewById(R.id.rl_notify_time);
        endTimeStr = (TextView)findViewById(R.id.tv_end_time);
        notifyTimeStr = (TextView)findViewById(R.id.tv_notify_time);
        reminder = (RelativeLayout)findViewById(R.id.rl_reminder);
        reminderStr = (TextView)findViewById(R.id.tv_reminder);
        content = (EditText)findViewById(R.id.et_content);
        ctx = this;
        message = (ImageView)findViewById(R.id.message);
        tv_add = (TextView)findViewById(R.id.tv_add);
        setMainTitle("新建提醒");
        // isEdit is read once here; the click listeners below check it each time they fire.
        isEdit = getIntent().getBooleanExtra("isEdit",false);
        reminder.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a click does nothing and the recipient stays fixed, because
                // editMemoey sends the stored ReminderUserId.
                if(!isEdit) {
                    showProgressDialog("正在加载亲友!");
                    SssHttpClientImpl.getInstance().getAllFriends(new SssAjaxCallBack() {
                        @Override
                        public void onReceiveData(String data, String msg) {
                            cancelProgressDialog();
                            // The fetched list only fills the dialog; the selection changes once
                            // the dialog is confirmed. showContactsDialog appends the current user,
                            // so each fetch yields exactly one self entry.
                            List<ManagerContacts> friends = JsonUtils.parseList(data, ManagerContacts.class);
                            contacts = new String[friends.size()];
                            for(int j = 0;j<friends.size();j++) {
                                contacts[j] = friends.get(j).SlaveNickName;
                            }
                            showContactsDialog(friends);
                        }

                        @Override
                        public void onReceiveError(int errorCode, String msg) {
                            cancelProgressDialog();
                            showToast("获取失败");
                        }

                        @Override
                        public void onConnectServerFailed(int errorCode, String msg) {
                            cancelProgressDialog();
                            showToast("" + msg);
                        }
                    });
                }
            }
        });

        message.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessageDialog();
            }
        });

        tv_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isEdit) {
                    editMemoey();
                } else {
                    // With no confirmed contacts, nothing is sent and only the toast appears.
                    if(contactList.isEmpty() || contactList.size() == 0 || contactList == null) {
                        showToast("请选择要提醒的联系人!");
                    } else {
                        // Sends one addMemory request per contact, each with its own progress
                        // dialog and toast. addMemory reads selectedContact before the loop moves
                        // on, so each request carries its own UserId; any successful reply
                        // finishes the activity.
                        for(int i = 0;i < contactList.size();i++) {
                            selectedContact = contactList.get(i);
                            addMemory();
                        }
                    }

                }
            }
        });

        startTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog(0);
            }
        });

        endTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                showDateDialog(1);
            }
        });
        notifyTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                showTimeDialog();
            }
        });
        // Today's date and hour fill the default fields; the minute is not taken from this
        // calendar.
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        monthOfYear = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        // Not zero-padded: month index 2, day 5 gives "-3-5" at the end. getStringToDate pads it
        // before anything is sent.
        String today = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        startTimeStr.setText(today);
        endTimeStr.setText(today);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        Date date = new Date();
        // Characters 11–13 and 14–16 of "yyyy-MM-dd-HH-mm" are the hour and minute, so 9:05 shows
        // as "09:05".
        notifyTimeStr.setText(sdf.format(date).substring(11, 13) + ":" + sdf.format(date).substring(14, 16));
        // Edit mode replaces the defaults with the stored values. It needs selectedMemory to be
        // non-null and its date and time strings to be long enough for these substrings.
        if(isEdit) {
            content.setText(selectedMemory.Content);
            startTimeStr.setText(selectedMemory.StartDate.substring(0,11));
            endTimeStr.setText(selectedMemory.EndDate.substring(0,11));
            notifyTimeStr.setText(selectedMemory.ReminderTime.substring(0,5));
            reminderStr.setText(selectedMemory.ReminderNickName);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteMemory();
                }
            });
            setMainTitle("修改提醒");
            tv_add.setText("保存");
            is_notifyTime_check = false;
        }


    }

    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        if(isEdit) {
            editMemoey();
        } else {
            addMemory();
        }
    }

    /**
     * Deletes the memo by its stored MemoId. Only a successful reply closes the screen; errors
     * leave it open with the server message.
     */
    private void deleteMemory() {
        showProgressDialog("正在删除提醒!");
        SssHttpClientImpl.getInstance().deleteMemory(selectedMemory.MemoId, new SssAjaxCallBack() {
            @Override
            public void onReceiveError(int errorCode, String msg) {
                cancelProgressDialog();
                showToast("" + msg);
            }

            @Override
            public void onConnectServerFailed(int errorCode, String msg) {
                cancelProgressDialog();
                showToast("" + msg);
            }

            @Override
            public void onReceiveData(String data, String msg) {
                showToast("删除成功!");
                cancelProgressDialog();
                finish();
            }
        });
    }

    private void editMemoey() {
        // Nothing is sent while the content is blank after trimming.
        String contentStr = content.getText().toString().trim();
        if(TextUtils.isEmpty(contentStr)) {
            showToast("请输入内容!");
        } else {
            String shownStartDate = startTimeStr.getText().toString().trim();
            String shownEndDate = endTimeStr.getText().toString().trim();
            // The time shown is sent: the current HH:mm, the stored time or the picked one. Text set
            // by the time picker is not zero-padded, e.g. "9:5".
            String reminderTime = notifyTimeStr.getText().toString().trim();
            System.out.println(reminderStr.getText().toString());
            String startDate;
            // startYear stays 0 until a start date is picked in this session. Until then the date
            // sent is the one shown, from the stored memory.
            if(startYear == 0) {
                startDate = getStringToDate(shownStartDate);
            } else {
                startDate = startYear + "-" + (startMonth + 1) + "-" + startDay;
            }
            String endDate;
            if(endYear == 0) {
                endDate = getStringToDate(shownEndDate);
            } else {
                endDate = endYear + "-" + (endMonth + 1) + "-" + endDay;
            }
            // The memo id and the recipient come from the stored memo, so an edit can change only
            // the content, dates and time.
            String id = selectedMemory.MemoId;
            String reminderUserId = selectedMemory.ReminderUserId;
            showProgressDialog("正修改提醒!");
            SssHttpClientImpl.getInstance().editMemoey(startDate,endDate,reminderTime,id,reminderUserId,contentStr,new SssAjaxCallBack() {
                @Override
                public void onReceiveData(String data, String msg) {
                    cancelProgressDialog();
                    showToast("修改成功!");
                    finish();
                }

                @Override
                public void onReceiveError(int errorCode, String msg) {
                    cancelProgressDialog();
                    showToast("修改失败!");
                }

                @Override
                public void onConnectServerFailed(int errorCode, String msg) {
                    cancelProgressDialog();
                    showToast("" + msg);
                }
            });
        }

    }

    private void showContactsDialog(List<ManagerContacts> friends) {
        // Adds the signed-in user, built from ClientUser fields, to the end of the fetched list so
        // the user can pick themselves. The list passed in is changed in place.
        ClientUser clientUser = UserManager.create(this).getClientUser();
        ManagerContacts managerContacts = new ManagerContacts();
        managerContacts.RealName =  clientUser.getRealName();
        managerContacts.SlaveNickName = clientUser.getNickName();
        managerContacts.Account = clientUser.getAccount();
        managerContacts.UserId = clientUser.getUserId();
        friends.add(managerContacts);
        RemindObjectDialog dialog = new RemindObjectDialog(getActivity(), friends);
        RemindObjectDialog.RemindObjectDialogcallback remindObjectDialogcallback = new RemindObjectDialog.RemindObjectDialogcallback() {
            @Override
            public void ascertainDo(List<ManagerContacts> returnContact) {
                // Called when the dialog is confirmed. The returned selection becomes the list the
                // add button sends to.
                contactList = returnContact;
                String label = "";
                // Each contact adds a space and then its nickname, or its real name if the
                // nickname is empty, or else its account. For example, nicknames A and B give " A
                // B".
                for(int i = 0;i<contactList.size();i++){
                    if(!TextUtils.isEmpty(contactList.get(i).SlaveNickName)){
                        label = label+ " " + contactList.get(i).SlaveNickName;
                    }else if(!TextUtils.isEmpty(contactList.get(i).RealName)){
                        label = label+ " " + contactList.get(i).RealName;
                    }else {
                        label = label +" " + contactList.get(i).Account;
                    }
                }
                // An empty selection shows a prompt instead of names, and the add button will then
                // refuse to send.
                if(contactList.size() ==0 ){
                    label = label + "请选择提醒对象";
                }

                reminderStr.setText(label);
            }
        };
        dialog.setDialogCallback(remindObjectDialogcallback);
        dialog.show();
    }

    private void addMemory() {
        // selectedContact is null until the add button's loop sets it, which happens when this is
        // reached from onRightClick first.
        if(selectedContact == null) {
            showToast("请选择要提醒的联系人!");
        } else {
            Log.e("addmemory",selectedContact.UserId + "，" + selectedContact.RealName);
            String contentStr = content.getText().toString().trim();
            if(TextUtils.isEmpty(contentStr)) {
                showToast("请输入内容!");
            } else {
                String shownStartDate = startTimeStr.getText().toString().trim();
                String shownEndDate = endTimeStr.getText().toString().trim();
                String reminderTime = notifyTimeStr.getText().toString().trim();
                System.out.println(reminderStr.getText().toString());
                String startDate;
                if(startYear == 0) {
                    startDate = getStringToDate(shownStartDate);
                } else {
                    startDate = startYear + "-" + (startMonth + 1) + "-" + startDay;
                }
                String endDate;
                if(endYear == 0) {
                    endDate = getStringToDate(shownEndDate);
                } else {
                    endDate = endYear + "-" + (endMonth + 1) + "-" + endDay;
                }
                // The UserId is read now and passed with the request, so the next loop step's
                // change to selectedContact does not affect it.
                String reminderUserId = selectedContact.UserId;
                showProgressDialog("正在在添加提醒!");
                SssHttpClientImpl.getInstance().addMemory(startDate, endDate, reminderTime, reminderUserId, contentStr, new SssAjaxCallBack() {
                    @Override
                    public void onReceiveError(int errorCode, String msg) {
                        showToast("" + msg);
                        cancelProgressDialog();
                    }

                    @Override
                    public void onConnectServerFailed(int errorCode, String msg) {
                        showToast("" + msg);
                        cancelProgressDialog();
                    }

                    @Override
                    public void onReceiveData(String data, String msg) {
                        showToast("添加成功!");
                        cancelProgressDialog();
                        finish();
                    }
                });
            }
        }

    }

    /**
     * Formats the date shown on a row (padded or not) as yyyy-MM-dd.
     */
    public String getStringToDate(String time) {

        // Parses with SimpleDateFormat's default lenient mode, so unpadded text such as "Y-3-5"
        // reads and formats back as "Y-03-05". If parsing fails, date keeps the current time and
        // today's date is returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        try {
            date = sdf.parse(time.trim());
        } catch (ParseException e) {
        }
        System.out.println(sdf.format(date));
        return sdf.format(date);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    /**
     * dateType 0 picks the start date; any other value picks the end date. The picker opens on the
     * last date picked, or on today.
     */
    private void showDateDialog(final int dateType) {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                NewMemoryActivity.this.year = year;
                NewMemoryActivity.this.monthOfYear = monthOfYear;
                NewMemoryActivity.this.dayOfMonth = dayOfMonth;
                if(dateType == 0) {
                    // Both dates as padded yyyyMMdd, compared as integers.
                    strStartTime = getStringToDate(year+"-"+(monthOfYear+1)+"-"+dayOfMonth).replace("-","");
                    // The other end of the range is read from its displayed text, so it covers
                    // stored, default and earlier picked dates alike.
                    strEndTime = getStringToDate(endTimeStr.getText().toString()).replace("-","");
                    System.out.println("strStartTime" + strStartTime + "strEndTime" + strEndTime);
                    // For example, start "…0305" against end "…0301" gives 305 > 301, so the pick
                    // is rejected with a toast and no field changes.
                    if(Integer.parseInt(strStartTime)>Integer.parseInt(strEndTime)) {
                        showToast("请选择正确的时间段");
                    } else {
                        // Recorded only when the check passes; addMemory or editMemoey send them
                        // once startYear is non-zero.
                        startYear = year;
                        startMonth = monthOfYear;
                        startDay = dayOfMonth;
                        startTimeStr.setText(year + "-"+(monthOfYear+1)+"-"+dayOfMonth);
                    }
                }
                else {
                    // The start date comes from its displayed text, and the newly picked date is
                    // the end date.
                    strStartTime = getStringToDate(startTimeStr.getText().toString()).replace("-","");
                    strEndTime = getStringToDate(year+"-"+(monthOfYear+1)+"-"+dayOfMonth).replace("-","");
                    System.out.println("strStartTime" + strStartTime + "strEndTime" + strEndTime);
                    if(Integer.parseInt(strStartTime)>Integer.parseInt(strEndTime)) {
                        showToast("请选择正确的时间段");
                    } else {
                        // Stored only when the end date is not before the start date; addMemory
                        // and editMemoey send these once endYear is non-zero.
                        endYear = year;
                        endMonth = monthOfYear;
                        endDay = dayOfMonth;
                        endTimeStr.setText(year + "-"+(monthOfYear+1)+"-"+dayOfMonth);
                    }
                }
            }
        }, year, monthOfYear, dayOfMonth).show();
    }
    private void showTimeDialog() {
        // Opens a 24-hour time picker. The chosen hour and minute replace notifyTimeStr, which
        // both send paths read as the reminder time.
        new TimePickerDialog(ctx, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                NewMemoryActivity.this.hourOfDay = hourOfDay;
                NewMemoryActivity.this.minute = minute;
                System.out.println(hourOfDay + ":" + minute);
                notifyTimeStr.setText(hourOfDay + ":" +minute);
            }
        },hourOfDay,30,true).show();
    }
    private void showMessageDialog() {
        // Whatever text MyDialog passes back replaces the whole content field rather than being
        // appended to it.
        MyDialog dialog = new MyDialog(this);
        MyDialog.Dialogcallback dialogcallback = new MyDialog.Dialogcallback() {
            @Override
            public void dialogdo(String message) {
                content.setText(message);
            }
        };
        dialog.setDialogCallback(dialogcallback);
        dialog.show();
    }
}
