/*
 * Shows an exam paper as a list in which each row is one question, drawn as a radio group, a set
 * of checkboxes or a two-button true/false group according to the value under "extend2". The
 * constructor builds each question's option texts once, and getView turns them into controls.
 * Listeners on those controls write each pick into answerResult, a public array that the host can
 * read back. Controls are rebuilt on every getView call, so answerResult is the only place earlier
 * picks survive, and each rebuild restores the checked state from it.
 */
package telnera.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garrotec.student.u10697.R;

import java.util.HashMap;
import java.util.List;

public class MURP_School_My_College_Examination_Papers_Start_Adapter extends BaseAdapter {
	
	private Context context;
	
	private RadioGroup group;
	
    public List<HashMap<String, Object>> mModels;
    
    /** 判断题型 1单选 2多选 3判断题*/
    private int typeCode;
    
    /**
     * Letters for option columns 0 to 3. A button's id equals its column, so answer[id] is the
     * value stored for that option.
     */
    private String[] answer = {"A","B","C","D"};//答案
    
    /**
     * Values stored for a true/false question, in the same order as the texts the constructor puts
     * in columns 0 and 1.
     */
    private String[] isanswer = {"对","错"};//判断答案
    
    /**
     * One row per question and four columns. Single-choice and true/false questions use column 0
     * only. Multiple-choice uses column i for option i, holding its letter when checked and ""
     * when unchecked: with B and D checked the row is {null,"B",null,"D"}. Cells start as null.
     */
    public String[][] answerResult;//用户答案
    
    private String[][] answerinfocontent;//答案内容
    
    /**
     * Each map needs a non-null "extend2" and, unless that is "3", non-null "extend4" to
     * "extend7", because every value is read with toString() and a missing one throws
     * NullPointerException here.
     */
    public MURP_School_My_College_Examination_Papers_Start_Adapter(Context con,List<HashMap<String, Object>> models) {
        this.context = con;
        this.mModels = models;
    	answerinfocontent = new String[models.size()][4];
        for (int i = 0; i < mModels.size(); i++) {
			if(mModels.get(i).get("extend2").toString().equals("3")){
				answerinfocontent[i][0] = "对";
				answerinfocontent[i][1] = "错";
				// The empty strings make getView skip columns 2 and 3, so a true/false row gets
				// exactly two buttons.
				answerinfocontent[i][2] = "";
				answerinfocontent[i][3] = "";
			}else{
				answerinfocontent[i][0] = mModels.get(i).get("extend4").toString();
				answerinfocontent[i][1] = mModels.get(i).get("extend5").toString();
				answerinfocontent[i][2] = mModels.get(i).get("extend6").toString();
				answerinfocontent[i][3] = mModels.get(i).get("extend7").toString();
			}
		}
        answerResult = new String[models.size()][4];
    }

    /** 
     * 清除ListView的资源. 
     */
    public void clean() {
        // Empties the list the constructor received, which is the caller's own object, then drops
        // the reference. getCount and getView read mModels, so they must not run after this.
        if (mModels != null) {
            mModels.clear();
        }
        mModels = null;
    }

    public int getCount() {
        return mModels.size();
    }

    public Object getItem(int position) {
        // Positions at or past the count give null. Negative positions reach List.get and throw.
        return position >= getCount() ? null : mModels.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    
    /**
     * A fresh view is inflated on every call and convertView is ignored, so controls are rebuilt
     * each time and earlier checked states are restored from answerResult.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
    	ViewHolder vh = new ViewHolder();
    	// Parsed on every call into a field. A non-numeric value throws NumberFormatException, and
    	// any value other than 1, 2 or 3 leaves the row with only its title.
    	typeCode = Integer.parseInt(mModels.get(position).get("extend2").toString());
    	View statusView = LayoutInflater.from(context).inflate(
                R.layout.murp_interflow_examination_papers_list_adapter, null);
    	vh.murp_interflow_examination_papers_list_adapter_title_text = (TextView) statusView.findViewById(R.id.murp_interflow_examination_papers_list_adapter_title_text);
    	vh.murp_interflow_examination_papers_list_adapter_layout = (LinearLayout) statusView.findViewById(R.id.murp_interflow_examination_papers_list_adapter_layout);
    	// position+1 is added as numbers before the text is joined, so row 0 with "extend9" = 5
    	// and "extend3" = Q reads "1.(5)Q".
    	vh.murp_interflow_examination_papers_list_adapter_title_text.setText(position+1+"."+"("+mModels.get(position).get("extend9").toString()+")"+mModels.get(position).get("extend3").toString());
    	if(typeCode == 1){//单选
    		group = new RadioGroup(context);//新建一个单选框  
    		for (int i = 0; i < answerinfocontent[position].length; i++) {
    			// An option whose text is null or empty gets no button. Later options keep their
    			// column as id, so with C empty the D button still has id 3 and stores "D".
    			if(!(answerinfocontent[position][i] == null) && !answerinfocontent[position][i].equals("")){
		    		RadioButton radio = new RadioButton(context);//新建一个单选按钮  
		    	    radio.setText(answerinfocontent[position][i]);//设置按钮的内容  
		    	    radio.setTextColor(Color.BLACK);  
		    	    radio.setId(i);//设置选择项的id  
		    	    group.addView(radio);//把这个按钮添加到RadioGroup中  
		    	    // Restores the earlier pick before the listener is attached, so this check
		    	    // does not run the callback.
		    	    if (answer[i].equals(answerResult[position][0])) group.check(i);
		    		}
	    	 }
    		vh.murp_interflow_examination_papers_list_adapter_layout.addView(group);
    		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                	// checkedId is the column given to setId, so it indexes answer directly.
                	answerResult[position][0] = answer[checkedId];
                }
            });
    		
    	}else if(typeCode == 2){//多选
    		for (int i = 0; i < answerinfocontent[position].length; i++) {
    			if(!(answerinfocontent[position][i] == null) && !answerinfocontent[position][i].equals("")){
    				final CheckBox box = new CheckBox(context);
    				box.setText(answerinfocontent[position][i]);
    				box.setTextColor(Color.BLACK);
    				box.setId(i);
    				// The box is checked only when the stored cell equals this option's letter; a
    				// null or "" cell leaves it unchecked.
    				box.setChecked(answer[i].equals(answerResult[position][i]));
    				box.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							CheckBox che = ((CheckBox)v);
							if(che.isChecked()){
								// The id set above is the column, so one index picks both the
								// letter and the result cell.
								answerResult[position][che.getId()] = answer[che.getId()];
							}else{
								answerResult[position][che.getId()] = "";
							}
						}
					});
    				vh.murp_interflow_examination_papers_list_adapter_layout.addView(box);
    			}
    		}
    	}else if(typeCode == 3){//判断
    		group = new RadioGroup(context);//新建一个单选框  
    		for (int i = 0; i < answerinfocontent[position].length; i++) {
    			if(!(answerinfocontent[position][i] == null) && !answerinfocontent[position][i].equals("")){
		    		RadioButton radio = new RadioButton(context);//新建一个单选按钮  
		    	    radio.setText(answerinfocontent[position][i]);//设置按钮的内容  
		    	    radio.setTextColor(Color.BLACK);  
		    	    radio.setId(i);//设置选择项的id  
		    	    group.addView(radio);//把这个按钮添加到RadioGroup中  
		    	    // Compares against the true/false values instead of letters, because those are
		    	    // what this branch stores in column 0.
		    	    if (isanswer[i].equals(answerResult[position][0])) group.check(i);
		    		}
	    	 }
    		vh.murp_interflow_examination_papers_list_adapter_layout.addView(group);
    		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                	answerResult[position][0] = isanswer[checkedId];
                }
            });
    	}
    	return statusView;
    }
    
    private static class ViewHolder {
        TextView murp_interflow_examination_papers_list_adapter_title_text;//问题
        LinearLayout murp_interflow_examination_papers_list_adapter_layout;
    }

}
