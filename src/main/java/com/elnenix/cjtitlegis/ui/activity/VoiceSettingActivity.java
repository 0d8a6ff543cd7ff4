/*
 * Lets the user pick which of eight voice-alert categories stay on, holding the choice as a string
 * of digits in value. onCreate loads the comma-separated digits from PreferenceCache, strips the
 * commas, and ticks the matching checkboxes through valueIndex. Only after that does it attach
 * onCheckedChanged, which appends or removes one digit per toggle. Saving, from the save icon or
 * the back key, rejoins the digits with commas, stores them and calls NavAlarmManager to update
 * its alarm setting. GridViewAdapter draws one cell per category name, styled by the entries in
 * selectList.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.elnenix.cjmc.alarm.NavAlarmManager;

import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VoiceSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Bind(R.id.radio_0)
    CheckBox radio0;
    @Bind(R.id.radio_1)
    CheckBox radio1;
    @Bind(R.id.radio_2)
    CheckBox radio2;
    @Bind(R.id.radio_3)
    CheckBox radio3;
    @Bind(R.id.radio_4)
    CheckBox radio4;
    @Bind(R.id.radio_5)
    CheckBox radio5;
    @Bind(R.id.radio_6)
    CheckBox radio6;
    @Bind(R.id.radio_7)
    CheckBox radio7;
    @Bind(R.id.gridview)
    GridView gridView;

    /**
     * Category labels. The adapter sizes the grid to this array, and onCreate tests the digits 0
     * up to its length minus one.
     */
    public String[] sList = new String[]{"沉船", "礁石", "桥区", "紊流区", "乱石", "整治建筑物", "施工区", "锚地"};
    /**
     * Per-position maps that the adapter reads under the key "type" to choose between the selected
     * and unselected look.
     */
    public List<Map<String, Boolean>> selectList = new ArrayList<>();
    /**
     * Selected digits with no separators, such as "0352". Each newly checked box appends its digit
     * at the end.
     */
    String value;
    /**
     * Comma-joined form of value that is written to PreferenceCache.
     */
    String num = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_setting);
        // The listener switches on the clicked id: back closes without saving, and save stores the
        // selection before closing.
        setlineOnclick("语音提醒设置", "4", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_back:
                        finish();
                        break;
                    case R.id.img_save:
                        if (value != null){
                            // num is reset here so that a repeated save does not append to an
                            // earlier result.
                            num = "";
                            char[] stringArr=value.toCharArray();
                            // Puts a comma after every digit but the last, so value "0352" becomes
                            // "0,3,5,2", and an empty value gives an empty string.
                            for(int i = 0;i<stringArr.length;i++){
                                if (i == stringArr.length-1){
                                    num = num+stringArr[i];
                                }else {
                                    num = num+stringArr[i]+",";
                                }
                            }
                            PreferenceCache.putVoiceValue(num);
                            // The alarm manager is updated after the new value has been stored.
                            NavAlarmManager._instance.updateAlarmSetting();
                        }
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        // Binding must happen before the loop below, because that loop sets the checkbox fields.
        ButterKnife.bind(this);
        value = PreferenceCache.getVoiceValue();
        // Commas are dropped so that each remaining character is one digit; for example, "0,3,5,2"
        // becomes "0352".
        value = value.replaceAll(",","");
        // Tests each digit from 0 to 7. Listeners are not attached yet, so these setChecked calls
        // do not append the digits to value a second time.
        for(int i =0 ;i<sList.length;i++){
            valueIndex(value,i);
        }
        radio0.setOnCheckedChangeListener(this);
        radio1.setOnCheckedChangeListener(this);
        radio2.setOnCheckedChangeListener(this);
        radio3.setOnCheckedChangeListener(this);
        radio4.setOnCheckedChangeListener(this);
        radio5.setOnCheckedChangeListener(this);
        radio6.setOnCheckedChangeListener(this);
        radio7.setOnCheckedChangeListener(this);
    }

    // Stored digits do not map to the checkboxes in order (e.g. 3 -> radio4, 5 -> radio7)
    private void valueIndex(String value,int num){
        // indexOf on the digit's string form is a presence test, and an absent digit leaves its
        // box untouched. With value "0352" and num 3, the digit is found, so radio4 is checked.
        if (value.indexOf(num+"") != -1){
            switch (num){
                case 0:
                    radio0.setChecked(true);
                    break;
                case 1:
                    radio1.setChecked(true);
                    break;
                case 2:
                    radio2.setChecked(true);
                    break;
                case 3:
                    radio4.setChecked(true);
                    break;
                case 4:
                    radio3.setChecked(true);
                    break;
                case 5:
                    radio7.setChecked(true);
                    break;
                case 6:
                    radio5.setChecked(true);
                    break;
                case 7:
                    radio6.setChecked(true);
                    break;
            }
        }

    }


    /**
     * Builds one cell per entry of sList, recycling cell views through a ViewHolder stored as each
     * view's tag.
     */
    class GridViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sList.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Only a fresh view is inflated and bound; a recycled view already carries its holder
            // in the tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(VoiceSettingActivity.this).inflate(R.layout.activity_voice_setting_item, null);
                ButterKnife.bind(viewHolder, view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Reads the Boolean stored under "type" for this position, so selectList needs an
            // entry with that key at every index below getCount.
            if (selectList.get(i).get("type")) {
                viewHolder.voice.setImageResource(R.mipmap.voice_secelt);
                viewHolder.name.setText(sList[i]);
                viewHolder.name.setTextColor(getResources().getColor(R.color.btn_green));
                viewHolder.img.setImageResource(R.mipmap.msg_select);
                viewHolder.imgType.setVisibility(View.VISIBLE);
            } else {
                viewHolder.voice.setImageResource(R.mipmap.voice_select_false);
                viewHolder.name.setText(sList[i]);
                viewHolder.name.setTextColor(getResources().getColor(R.color.font_gray));
                viewHolder.img.setImageResource(R.mipmap.msg);
                viewHolder.imgType.setVisibility(View.GONE);
            }
            return view;
        }

        class ViewHolder {
            @Bind(R.id.img_voice)
            ImageView voice;
            @Bind(R.id.name)
            TextView name;
            @Bind(R.id.img_msg)
            ImageView img;
            @Bind(R.id.img_type)
            ImageView imgType;
        }

    }

    /**
     * Keeps value in step with each box: unchecking removes every occurrence of the box's digit,
     * and checking appends it. The setChecked calls repeat the state the box already has, which
     * CompoundButton treats as no change, so the listener is not re-entered.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()){
            case R.id.radio_0:
                if (!b){
                    value = value.replace("0","");
                    radio0.setChecked(false);
                }else {
                    value = value+0;
                    radio0.setChecked(true);
                }
                break;

            case R.id.radio_1:
                if (!b){
                    value = value.replace("1","");
                    radio1.setChecked(false);
                }else {
                    value = value+1;
                    radio1.setChecked(true);
                }
                break;

            case R.id.radio_2:
                if (!b){
                    value = value.replace("2","");
                    radio2.setChecked(false);
                }else {
                    value = value+2;
                    radio2.setChecked(true);
                }
                break;

            // From here on, the digit differs from the box number, matching valueIndex: radio3
            // uses 4, radio4 uses 3, radio5 uses 6, radio6 uses 7 and radio7 uses 5.
            case R.id.radio_3:
                if (!b){
                    value = value.replace("4","");
                    radio3.setChecked(false);
                }else {
                    value = value+4;
                    radio3.setChecked(true);
                }
                break;

            case R.id.radio_4:
                if (!b){
                    value = value.replace("3","");
                    radio4.setChecked(false);
                }else {
                    value = value+3;
                    radio4.setChecked(true);
                }
                break;

            case R.id.radio_5:
                if (!b){
                    value = value.replace("6","");
                    radio5.setChecked(false);
                }else {
                    value = value+6;
                    radio5.setChecked(true);
                }
                break;

            case R.id.radio_6:
                if (!b){
                    value = value.replace("7","");
                    radio6.setChecked(false);
                }else {
                    value = value+7;
                    radio6.setChecked(true);
                }
                break;

            case R.id.radio_7:
                if (!b){
                    value = value.replace("5","");
                    radio7.setChecked(false);
                }else {
                    value = value+5;
                    radio7.setChecked(true);
                }
                break;
        }
    }

    /**
     * Back also saves. value is comma-joined into num and stored, and then the alarm setting is
     * updated, as on the save path, but only after the activity has begun finishing.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (value!=null){
            char[] stringArr=value.toCharArray();
            for(int i = 0;i<stringArr.length;i++){
                if (i == stringArr.length-1){
                    num = num+stringArr[i];
                }else {
                    num = num+stringArr[i]+",";
                }
            }
            PreferenceCache.putVoiceValue(num);
            NavAlarmManager._instance.updateAlarmSetting();
        }
    }
}
