/*
 * Shows the follow-up templates passed in the "Templates" extra, split into the doctor's own
 * (doctorId > 0) and standard ones (doctorId == -1), each in its own list. Tapping a row in either
 * list opens DailyMgrActivity with that row's templId and the optional patient, then closes this
 * screen. The footer row opens DailyMgrActivity with no templId. Only own templates can be
 * deleted: a swipe menu, then a confirm dialog, then deleteTemplate posts the request, and
 * handDelTemplate removes the row when the handler delivers the delete_template reply. mPostion
 * carries the row index from the swipe to that reply.
 */
package com.lanmevel.doctorcerebral.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lanmevel.doctorcerebral.R;
import com.lanmevel.doctorcerebral.adapter.TemplateListAdapter;
import com.lanmevel.doctorcerebral.model.ResponseResult;
import com.lanmevel.doctorcerebral.model.Templates;
import com.lanmevel.doctorcerebral.model.Vsick;
import com.lanmevel.doctorcerebral.utils.ActivityManager;
import com.lanmevel.doctorcerebral.utils.HttpNewUtils;
import com.lanmevel.doctorcerebral.utils.StringUtil;
import com.lanmevel.doctorcerebral.utils.UrlPath;
import com.lanmevel.doctorcerebral.utils.DisplayUtil;
import com.lanmevel.doctorcerebral.view.LoadDialog;
import com.lanmevel.doctorcerebral.view.MessageDialog;
import com.lanmevel.doctorcerebral.view.TitleView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class TemplateListActivity extends BaseActivity {
	public static final String DATA_TEMPLATES = "Templates";
	public static final String DATA_VSICK = "vsick";
	private SwipeMenuListView my_tem_listview;
	private ListView standard_tem_listview;
	private TextView template_title_tv;
	private ImageView template_arrow;
	private TemplateListAdapter myTemplateAdapter;
	private TemplateListAdapter standardTempAdapter;
	private List<Templates> myTemplates;
	private List<Templates> standardTemplates;
	private RelativeLayout template_relly;

	/**
	 * Row index in myTemplates, set when the delete menu item is tapped and read both by the
	 * dialog callback and by handDelTemplate after the server replies.
	 */
	private int mPostion;
	private boolean isEdit;
	Vsick vsick;

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_template_list);
		// 初始化界面UI
		titleView = (TitleView) findViewById(R.id.titleView);
		my_tem_listview = (SwipeMenuListView) findViewById(R.id.my_tem_listview);
		// Only the own-templates list gets the delete menu, so standard templates cannot be swiped
		// away.
		setDeleteSwipeMenu(my_tem_listview);
		standard_tem_listview = (ListView) findViewById(R.id.standard_tem_listview);
		// Shown under the doctor's own templates. template_relly from this view gets the click
		// listener in setListener, and that click opens DailyMgrActivity with no templId.
		View view = inflater.inflate(R.layout.template_list_item_new, null);
		// Passing false for isSelectable keeps the footer out of item clicks, so item positions in
		// this list always map straight to myTemplates.
		my_tem_listview.addFooterView(view, null, false);
		template_title_tv = (TextView) view.findViewById(R.id.template_title_tv);
		template_arrow = (ImageView) view.findViewById(R.id.template_arrow);
		template_relly = (RelativeLayout) view.findViewById(R.id.template_relly);

		template_title_tv.setText("新建随访模板");
		template_title_tv.setTextColor(getResources().getColor(R.color.text_gray));
		template_arrow.setBackgroundResource(R.drawable.button_add);
		ActivityManager.getManager().addAllActivity(this);

	}

	@Override
	protected void initData() {

		// vsick stays null when the extra is absent; every later use adds it to an intent only
		// when it is non-null.
		if (getIntent().hasExtra("vsick"))
			vsick = (Vsick) getIntent().getSerializableExtra("vsick");

		List<Templates> templatesList = (List<Templates>) getIntent().getSerializableExtra("Templates");
		myTemplates = new ArrayList<>();
		standardTemplates = new ArrayList<>();
		// The adapters hold the same list objects that handTemplateList clears and refills, so
		// those lists must be changed in place, never replaced.
		myTemplateAdapter = new TemplateListAdapter(context, myTemplates, "0");
		my_tem_listview.setAdapter(myTemplateAdapter);
		standardTempAdapter = new TemplateListAdapter(context, standardTemplates, "1");
		standard_tem_listview.setAdapter(standardTempAdapter);
		handTemplateList(templatesList);
	}

	private void setDeleteSwipeMenu(SwipeMenuListView mlistView) {
		// 删除条目侧滑菜单
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {

				// One red item, 70dp wide once converted to pixels, with white 16-size title text.
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
				deleteItem.setWidth(DisplayUtil.dip2px(context, 70));
				deleteItem.setTitle("删除");
				deleteItem.setTitleColor(Color.WHITE);
				deleteItem.setTitleSize(16);

				menu.addMenuItem(deleteItem);
			}
		};

		mlistView.setMenuCreator(creator);

		mlistView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only item the creator adds, the delete button.
				switch (index) {
					case 0: {
						mPostion = position;

						// The template is deleted only from the dialog's first button; the
						// second-button callback does nothing, which leaves the row in place.
						new MessageDialog(context, new MessageDialog.MyDialogListener() {

							@Override
							public void DialogListene_btn_2(String content) {

							}

							@Override
							public void DialogListene_btn_1() {
								deleteTemplate(mPostion);
							}
						}).initDialog(R.string.tips, R.string.is_delete_temp, false).show();

					}
					break;
				}
				return false;
			}
		});

		mlistView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});
		mlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				return false;
			}
		});
	}

	@Override
	protected void setListener() {
		template_relly.setOnClickListener(this);
		titleView.setOnClickListener(this);
		// Confirming a row hands the choice to DailyMgrActivity and finishes this screen, unlike
		// the footer, which leaves it open.
		my_tem_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TemplateListActivity.this, DailyMgrActivity.class);
				intent.putExtra("templId", myTemplates.get(position).getTemplId());
				if (vsick!=null)
					intent.putExtra("vsick", vsick);
				ActivityManager.getManager().goTo(TemplateListActivity.this, intent);
				TemplateListActivity.this.finish();
			}
		});

		standard_tem_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TemplateListActivity.this, DailyMgrActivity.class);
				intent.putExtra("templId", standardTemplates.get(position).getTemplId());
				if (vsick!=null)
					intent.putExtra("vsick", vsick);
				ActivityManager.getManager().goTo(TemplateListActivity.this, intent);
				TemplateListActivity.this.finish();
			}
		});
	}

	@Override
	protected void processLogic() {

	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only the delete reply is handled here, and it arrives with what set to the id passed to
		// HttpNewUtils in deleteTemplate.
		switch (msg.what) {
		case R.id.delete_template:
			handDelTemplate(msg);
			break;

		default:
			break;
		}
		return false;
	}

	private void handDelTemplate(Message msg) {
		// The dialog closes before the result is checked, so it also closes when the delete fails.
		loadDialog.dismiss();
		ResponseResult result = (ResponseResult) msg.obj;
		if (handleObjResult(result)) {
			// The row is removed from the backing list by the index stored at swipe time, and the
			// adapter is then told to redraw.
			myTemplates.remove(mPostion);
			myTemplateAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the footer row acts here; other ids, including the title view's, fall through to
		// default.
		switch (v.getId()) {

		case R.id.template_relly:
			Intent intent = new Intent(this, DailyMgrActivity.class);
			if (vsick!=null)
				intent.putExtra("vsick", vsick);
			ActivityManager.getManager().goTo(this, intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Sorts each template by doctorId. For ids [-1, 5, 0], standard gets 1, own gets 1, and the 0
	 * entry is dropped, as any value below -1 would be. The adapters are notified only when the
	 * incoming list passes StringUtil.isListNoNull.
	 */
	private void handTemplateList(List<Templates> list) {
		myTemplates.clear();
		standardTemplates.clear();
		if (StringUtil.isListNoNull(list)) {

			for (Templates tem : list) {
				if (tem.getDoctorId() == -1)
					standardTemplates.add(tem);
				else if (tem.getDoctorId() > 0)
					myTemplates.add(tem);

			}
			myTemplateAdapter.notifyDataSetChanged();
			standardTempAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Posts the template's id as the "templIds" query parameter to the delete endpoint. The reply
	 * is parsed as ResponseResult<String> and sent to handler with what = R.id.delete_template.
	 * The new LoadDialog goes into the shared loadDialog field, which handDelTemplate dismisses.
	 */
	private void deleteTemplate(int postion) {
		loadDialog = new LoadDialog(this);
		loadDialog.show();
		RequestParams requestParams = new RequestParams();
		requestParams.addQueryStringParameter("templIds",
				"" + myTemplates.get(postion).getTemplId());
		httpPostUtils = new HttpNewUtils(context, requestParams,
				UrlPath.HTTP_DELETE_TEMPLATE, R.id.delete_template, handler,
				new TypeToken<ResponseResult<String>>() {
				}.getType(), "");
		httpPostUtils.httpRequestPost();
	}
}
