/*
 * Edits one profile or ship field, chosen by the "title" extra. That extra sets the allowed keys
 * in onCreate, the check in tvOnclick and the request key in upData, while the "name" extra, the
 * current value, appears only as a hint. On save the text is checked for that title and sent with
 * the session token and a timestamp. The response handler returns the entered text and a numeric
 * type code through setResult, then closes. onCreate must run first, since both click handlers
 * read title.
 */
package com.elnenix.cjtitlegis.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.method.DigitsKeyListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.elnenix.cjmc.util.UrlParmUtil;

import com.elnenix.cjtitlegis.MtouConstants;
import com.elnenix.cjtitlegis.R;
import com.elnenix.cjtitlegis.storage.PreferenceCache;
import com.elnenix.cjtitlegis.ui.base.BaseActivity;
import com.elnenix.cjtitlegis.utils.AlertUtil;
import com.elnenix.cjtitlegis.utils.IdCardUtil;
import com.elnenix.cjtitlegis.utils.httputils.Xutils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersionUpdataActivity extends BaseActivity {

    @Bind(R.id.edt_name)
    EditText edtName;
    @Bind(R.id.tv_title)
    TextView tv_title;
    /**
     * name only feeds the hint; title is compared against fixed strings in every method.
     */
    String name;
    String title ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persion_updata);
        ButterKnife.bind(this);
        name = getIntent().getStringExtra("name");
         title = getIntent().getStringExtra("title");
        if(title.equals("修改身份证号")){
            // Limits typing to digits and the two listed letters; length is not capped here and is
            // checked on save by IdCardUtil.
            edtName.setKeyListener(DigitsKeyListener.getInstance("1234567890xy"));
        }else if(title.equals("修改Mmis") ||title.equals("修改IMO")){
            edtName.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
            // The two identifier titles accept digits only, at most 9 of them, and get no further
            // check on save.
            edtName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        }else if(title.equals("修改船宽")||title.equals("修改船长")
                ||title.equals("修改吃水")||title.equals("修改船高")){
            // Digits and dots are accepted, so text like "1.2.3" can still be typed; tvOnclick
            // rejects it through isNumber.
            edtName.setKeyListener(DigitsKeyListener.getInstance("1234567890."));
        }
        tv_title.setText(title);
        // The old value is set as a hint, not as text, so what gets saved is only what the user
        // types.
        SpannableString s = new SpannableString(name);
        edtName.setHint(s);
    }
    @OnClick(R.id.iv_back)
    public void imgOnclick(){
        finish();
    }
    @OnClick(R.id.tv_add)
    public void tvOnclick(){
       // The dimension titles must lie in (0, 999.9] and draught in (0, 99.9]; any other title is
       // sent unchecked, even when the field is empty.
       if(title.equals("修改身份证号")){
            if(IdCardUtil.is18ByteIdCard(edtName.getText().toString()))
            {
                upData(edtName.getText().toString());
            }else
            {
                Toast.makeText(this,"身份证格式输入错误",Toast.LENGTH_SHORT).show();
            }
       }else if(title.equals("修改船宽")||title.equals("修改船长")||title.equals("修改船高")){
           if(edtName.getText().toString()!=null&&!"".equals(edtName.getText().toString())){
               // isNumber runs before parseDouble, so only well-formed text is parsed. For
               // example, "12.5" matches, parses to 12.5 and is sent; "0" matches but fails the
               // greater-than-zero test; "12.345" fails the pattern. Both failures show the same
               // range message.
               if(isNumber(edtName.getText().toString())){
                   if(Double.parseDouble(edtName.getText().toString())<=Double.parseDouble("999.9")
                           &&Double.parseDouble(edtName.getText().toString())>Double.parseDouble("0")){
                       upData(edtName.getText().toString());
                   }else{
                       Toast.makeText(this,"取值范围0-999.9",Toast.LENGTH_SHORT).show();
                   }
               }else{
                   Toast.makeText(this,"取值范围0-999.9",Toast.LENGTH_SHORT).show();
               }
           }else{
               Toast.makeText(this,"数字不能为空，请重新输入",Toast.LENGTH_SHORT).show();
           }

       }else if(title.equals("修改吃水")){
           if(edtName.getText().toString()!=null&&!"".equals(edtName.getText().toString())){

               if(isNumber(edtName.getText().toString())){
                   // Same steps as for the dimensions with a tighter upper bound, e.g. "120"
                   // passes isNumber but is rejected here.
                   if(Double.parseDouble(edtName.getText().toString())<=Double.parseDouble("99.9")
                           &&Double.parseDouble(edtName.getText().toString())>Double.parseDouble("0")){
                       upData(edtName.getText().toString());
                   }else{
                       Toast.makeText(this,"取值范围0-99.9",Toast.LENGTH_SHORT).show();
                   }
               }else{
                   Toast.makeText(this,"取值范围0-99.9",Toast.LENGTH_SHORT).show();
               }
           }else{
               Toast.makeText(this,"数字不能为空，请重新输入",Toast.LENGTH_SHORT).show();
           }

       }else{
           upData(edtName.getText().toString());
       }

    }

    /**
     * Accepts a non-negative number with no leading zero and at most two decimals: "0", "7",
     * "3.25" and "5." match, while "007", ".5" and "1.234" do not.
     */
    public static boolean isNumber(String str){
        Pattern pattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$"); // 判断最多两位小数的非负数的正则表达式
        Matcher match=pattern.matcher(str);
        return match.matches();
    }
    /**
     * The parameter shadows the name field, so the typed value, not the hint, is what gets sent.
     */
    private void upData(String name){
        getWaitingView().show();

        Map<String, Object> maps = new HashMap<>();
        String timStamp = String.valueOf(System.currentTimeMillis());
        maps.put("organizationId", "100001");

        // Only the key matching title is added below, so a title not listed sends no field at all.
        maps.put("sessionId", PreferenceCache.getToken());
        if(title.equals("修改公司")){
            maps.put("company",name);
        }else if(title.equals("修改名字")){
            maps.put("username",name);
        }else if(title.equals("修改船名")){
            maps.put("shipName",name);

        }else if(title.equals("修改身份证号")){
            maps.put("idNumber",name);

        }else if(title.equals("修改Mmis")){
            maps.put("mmsi",name);
        }else if(title.equals("修改IMO")){
            maps.put("imo",name);
        }else if(title.equals("修改船长")){
            maps.put("shipLength",name);
        }else if(title.equals("修改船宽")){
            maps.put("shipWidth",name);
        }else if(title.equals("修改吃水")){
            maps.put("draught",name);
        }else if(title.equals("修改船高")){
            maps.put("shipHeight",name);
        }


        maps.put("timeStamp", timStamp);
        // The request carries the map as converted by UrlParmUtil, not maps itself.
        Map<String, Object> testParms = UrlParmUtil.generateUrlParam(maps);
        Xutils.getInstance().get(MtouConstants.MATOU_URL + "/user/modify?", testParms, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                AlertUtil.t(PersionUpdataActivity.this ,"修改信息成功");
                Intent intent =new Intent();
                // Reads the field again instead of using the parameter; the type code from 1 to 10
                // tells the caller which field changed, e.g. the ship-length title gives "7".
                intent.putExtra("name",edtName.getText().toString());
                if(title.equals("修改公司")){
                    intent.putExtra("type","1");
                }else if(title.equals("修改名字")){
                    intent.putExtra("type","2");
                }else if(title.equals("修改船名")){
                    intent.putExtra("type","3");

                }else if(title.equals("修改身份证号")){
                    intent.putExtra("type","4");

                }else if(title.equals("修改Mmis")){
                    intent.putExtra("type","5");
                }else if(title.equals("修改IMO")){
                    intent.putExtra("type","6");
                }else if(title.equals("修改船长")){
                    intent.putExtra("type","7");
                }else if(title.equals("修改船宽")){
                    intent.putExtra("type","8");
                }else if(title.equals("修改吃水")){
                    intent.putExtra("type","9");
                }else if(title.equals("修改船高")){
                    intent.putExtra("type","10");
                }
                setResult(RESULT_OK,intent);
                PersionUpdataActivity.this.finish();
            }

            @Override
            public void onFinished() {
                getWaitingView().hide();
            }
        });

    }
   
}
