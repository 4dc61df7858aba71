/*
 * Displays the detail view for one follow-up application by placing a DetailsFragment in the frame
 * layout. The apply id comes from the launching intent and is passed on in the fragment's
 * arguments under the same "applyId" key.
 */
package com.lanmevel.doctorcerebral.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.fragment.DetailsFragment;
import com.lanmevel.doctorcerebral.model.Vsick;
import com.lanmevel.doctorcerebral.view.TitleView;

public class VdetailsActivity extends BaseActivity{
	
	public static final String DATA_APPLY_ID="applyId";
	int applyId;
	
	public Vsick vsick;
	
	@Override
	protected void loadViewLayout() {

	}
	@Override
	protected void initData() {
		setContentView(R.layout.activity_visit_appdetails);
		TitleView titleView=(TitleView) findViewById(R.id.titleView);
		titleView.setTitle("患者详情");
		// The extras must be present and should hold the id, since getInt returns 0 for a missing
		// key.
		applyId=getIntent().getExtras().getInt(DATA_APPLY_ID);
		DetailsFragment detailsFragment=new DetailsFragment();
		
		Bundle bundle=new Bundle();
		bundle.putSerializable(DATA_APPLY_ID, applyId);
		detailsFragment.setArguments(bundle);
		
		FragmentManager fragmentManager=getSupportFragmentManager();
		FragmentTransaction transaction=fragmentManager.beginTransaction();
		// The fragment is added in code rather than declared in the layout, and the commit shows
		// it once the transaction runs.
		transaction.add(R.id.frameLayout, detailsFragment);
		transaction.show(detailsFragment);
		transaction.commit();
	}
	
	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {

	}

	@Override
	public boolean handleMessage(Message msg) {

		return false;
	}

	@Override
	public void onClick(View v) {

	}

}
