/*
 * Shows the detail of one appeal, identified by the intent's "id" extra, as a column of fragments
 * placed in a single content container. initView first checks for a login session and, when there
 * is none, routes to the login component and runs again once login succeeds. With a session, it
 * adds the fragments and requests the detail. The detail response decides the header, attachments,
 * approval row and evaluate row, and whether the current flow is loaded next to show or hide the
 * flow, result and evaluation fragments. Approval submissions post to one of two endpoints, reload
 * the detail and post EventBus events so other screens refresh.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemappeal.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.adapter.AppealLookOpinionFragment;
import com.pelnetro.bigapp.component.accomponentitemappeal.common.ApprovalBottomSheetDialog;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.AppSnapShotDetailDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.EvalResultDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.SnapshotCirculationFlowDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.event.AppealStatusEvent;
import com.pelnetro.bigapp.component.accomponentitemappeal.fragment.AppealApprovalOpinionFragment;
import com.pelnetro.bigapp.component.accomponentitemappeal.fragment.AppealEvaluateFragment;
import com.pelnetro.bigapp.component.accomponentitemappeal.fragment.AppealFileListFragment;
import com.pelnetro.bigapp.component.accomponentitemappeal.fragment.AppealFlowFragment;
import com.pelnetro.bigapp.component.accomponentitemappeal.fragment.AppealHandleResultFragment;
import com.pelnetro.bigapp.component.accomponentitemappeal.fragment.AppealHeadFragment;
import com.pelnetro.bigapp.component.accomponentitemappeal.fragment.AppealListFragment;
import com.pelnetro.bigapp.component.accomponentitemappeal.params.RemarkParams;
import com.pelnetro.bigapp.component.accomponentitemappeal.params.SnapshotApprovalRecordParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.core.entity.dto.ButtonDTO;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppealDetailActivity extends CommonActivity {

	/**
	 * Sent as the requestCode query value of the evaluate route and compared in onActivityResult,
	 * where this code with RESULT_OK triggers a reload.
	 */
	private static final int KEY_REQUEST_SUCCESS = 11112;// 评价

	private FragmentManager mFragmentManager;
	/**
	 * Shared by every method that changes fragment visibility; each one assigns a new transaction
	 * from beginTransaction before using it.
	 */
	private FragmentTransaction fTransaction;

	LinearLayout contentLLView;

	/**
	 * Fragments appended to the content container in this list's order by showFragment, so the
	 * order of the add calls below sets their placement.
	 */
	private List<Fragment> fragmentList;

	private AppealHeadFragment appealHeadFragment;
	private AppealFileListFragment appealFileFragment;
	private AppealFlowFragment appealFlowFragment;
	private AppealHandleResultFragment appealHandleResultFragment;
	private AppealEvaluateFragment appealEvaluateFragment;
	private AppealLookOpinionFragment appealLookOpinionFragment;
	private AppealApprovalOpinionFragment appealApprovalOpinionFragment;
	Button approvalBtn;
	View evaluateLLView;
	View approvalLLView;
	View historyRecordLLView;

	private ApprovalBottomSheetDialog approvalDialog;

	/**
	 * Last parsed detail response: it is null until the first successful detail load and is read
	 * by the evaluate row's click handler to build the route.
	 */
	private AppSnapShotDetailDTO dto;

	private LoginResultDTO loginResultDTO;
	private String appealId;
	/**
	 * Read from the KEY_DATA extra, so it is false when the single-argument startAction was used.
	 */
	private boolean isSnapShotFlag;

	private int userType;
	/**
	 * When this is 2, the dialog is titled for a reading remark and submits to SAVE_PRESENT; any
	 * other value, including the default 0, submits an approval record to SAVE_APPROVAL.
	 */
	private int leaderType;


	/**
	 * Puts only the id extra, so the detail screen reads the KEY_DATA flag as false.
	 */
	public static void startAction(Context context, String uuid) {
		Intent intent = new Intent(context, AppealDetailActivity.class);
		intent.putExtra("id", uuid);
		context.startActivity(intent);
	}

	public static void startAction(Activity context, String uuid,
			boolean isSnapShot) {
		Intent intent = new Intent(context, AppealDetailActivity.class);
		intent.putExtra("id", uuid);
		intent.putExtra("KEY_DATA", isSnapShot);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appeal_detail);
		setCenterTitle("诉求详情");
		isSnapShotFlag = getIntent().getBooleanExtra("KEY_DATA", false);
		initView();
	}

	/**
	 * Shows the loading view, then either routes to login and stops, or builds the fragments,
	 * starts the detail request and wires the three click targets; it runs again from the login
	 * callbacks and from the error view.
	 */
	private void initView() {
		showLoadingView();
		approvalLLView = findViewById(R.id.appeal_detail_approval_ll);
		approvalBtn = (Button) findViewById(R.id.appeal_detail_approval_btn);
		evaluateLLView = findViewById(R.id.appeal_detail_evaluate_ll);
		historyRecordLLView = findViewById(R.id.appeal_detail_history_record_ll);

		contentLLView = (LinearLayout) findViewById(R.id.appeal_detail_content);
		// Removes existing child views so the container is empty before the fragments are added to
		// it.
		contentLLView.removeAllViews();

		// Login is requested on two paths, a missing session utility instance or missing stored
		// login info, and both rerun setup only when the login result data is true.
		if (AppSessionUtils.getInstance() != null) {
			loginResultDTO = AppSessionUtils.getInstance().getLoginInfo(this);
			if (loginResultDTO == null) {
				ACRouter.getACRouter()
						.getmClient()
						.invoke(this,
								new ACUri("ACComponentLogin://method/login"),
								new RouterCallback<Boolean>() {
									@Override
									public void callback(
											Result<Boolean> booleanResult) {
										// A false result leaves the loading view showing and setup
										// not run, so the screen stays in its loading state.
										if (booleanResult.getData()) {
											hideLoadingView();
											initView();
										}
									}
								});
				// Returning here skips fragment creation and the detail request until login
				// succeeds.
				return;
			} else {
				mFragmentManager = getSupportFragmentManager();
				fragmentList = new ArrayList<>();
				appealHeadFragment = AppealHeadFragment.newInstance();
				appealFileFragment = AppealFileListFragment.newInstance();
				appealFlowFragment = AppealFlowFragment.newInstance();
				appealHandleResultFragment = AppealHandleResultFragment
						.newInstance();
				appealEvaluateFragment = AppealEvaluateFragment.newInstance();
				appealLookOpinionFragment = AppealLookOpinionFragment
						.newInstance();
				appealApprovalOpinionFragment = AppealApprovalOpinionFragment
						.newInstance();

				fragmentList.add(appealHeadFragment);
				fragmentList.add(appealFileFragment);
				fragmentList.add(appealFlowFragment);
				fragmentList.add(appealHandleResultFragment);
				fragmentList.add(appealEvaluateFragment);

				// Commits the adds before the detail request, so the fragments are in the manager
				// by the time the responses show or hide them.
				showFragment(fragmentList);

				// 获取传递过来的ID
				appealId = getIntent().getStringExtra("id");

				// appealId must already be read, because it is appended to the detail request
				// path.
				refreshDetail();

				setOnErrorClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initView();
					}
				});

				findViewById(R.id.appeal_detail_approval_btn)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// A new dialog is made on each click, and the field keeps the
								// latest one so the success handlers can dismiss it.
								approvalDialog = new ApprovalBottomSheetDialog(
										AppealDetailActivity.this, new ApprovalBottomSheetDialog.CallBack() {
									@Override
									public void callBack(String remark, boolean agree) {
										if (leaderType != 2) {
											SnapshotApprovalRecordParams params = new SnapshotApprovalRecordParams();
											params.setSnapshotId(appealId);
											params.setRemark(remark);
											// The dialog's agree choice is sent as the record's
											// open flag, with the typed remark alongside.
											params.setOpen(agree);
											AppHttpUtils.postJson(AppealDetailActivity.this,
													InnochinaServiceConfig.SAVE_APPROVAL, params,
													new AppHttpResultHandler<Object>() {
														@Override
														public void onSuccess(
																Object result,
																JsonObject object) {
															super.onSuccess(result,
																	object);
															// A null result returns early, leaving the dialog
															// open and the detail not reloaded.
															if (result == null) {
																return;
															}
															ToastUtils.show(AppealDetailActivity.this,"批示成功");
															if (approvalDialog != null) {
																approvalDialog
																		.dismiss();
															}
															// Reloads this screen, then posts list and status
															// events so subscribing screens refresh too.
															refreshDetail();
															EventBus.getDefault().post(new AppealListFragment.AppealListEvent());
															EventBus.getDefault().post(new AppealStatusEvent());
														}
														
														@Override
														public boolean onFail(
																JsonObject object) {
															return super.onFail(object);
														}

														@Override
														public boolean onSysFail(
																JsonObject object) {
															return super.onSysFail(object);
														}
													}, "");
										}else{
											RemarkParams params = new RemarkParams();
											params.setId(appealId);
											params.setRemark(remark);
											AppHttpUtils.postJson(AppealDetailActivity.this,
													InnochinaServiceConfig.SAVE_PRESENT, params,
													new AppHttpResultHandler<Object>() {
														@Override
														public void onSuccess(
																Object result,
																JsonObject object) {
															super.onSuccess(result,
																	object);
															// As on the approval path, a null result keeps the
															// dialog open with no toast or reload.
															if (result == null) {
																return;
															}
															ToastUtils.show(AppealDetailActivity.this,"呈阅成功");
															if (approvalDialog != null) {
																approvalDialog
																		.dismiss();
															}
															refreshDetail();
															EventBus.getDefault().post(new AppealListFragment.AppealListEvent());
															EventBus.getDefault().post(new AppealStatusEvent());
														}

														@Override
														public boolean onFail(
																JsonObject object) {
															return super.onFail(object);
														}

														@Override
														public boolean onSysFail(
																JsonObject object) {
															return super.onSysFail(object);
														}
													}, "");
										}
										

									}
								});
								// The title is set before show so it appears on the leaderType 2
								// path; other types keep the dialog's own title.
								if (leaderType == 2) {
									approvalDialog.setTitle("呈阅意见");
								}
								approvalDialog.show();
							}
						});

				findViewById(R.id.appeal_detail_evaluate_ll)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								// The names are encoded into the URI. dto must already
								// be loaded, which holds once a detail response has made this row
								// visible for status 3 and self view.
								String url = "ACComponentItemEvaluate://method/startPage?"
										+"evalTempId="+dto.getEvalTempRelId() + "&"
										+"departmentId="+dto.getDepartmentId() + "&"
										+"departmentName="+Uri.encode(dto.getDepartmentName()) + "&"
										+"itemObjectId="+appealId + "&"
										+"itemObjectName="+Uri.encode(dto.getName()) + "&"
										+"requestCode="+KEY_REQUEST_SUCCESS;

								ACRouter.getACRouter()
										.getmClient()
										.invoke(mCommonActivity,
												new ACUri(url),
												new RouterCallback() {
													@Override
													public void callback(
															Result result) {
													}
												});
							}
						});

				// This row is visible only after a flow response with more than one handling
				// round, as decided in getCurFlow.
				findViewById(R.id.appeal_detail_history_record_ll)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								AppealFlowHistoryActivity.startAction(mCommonActivity, appealId);
							}
						});
			}
		}else {
			ACRouter.getACRouter()
					.getmClient()
					.invoke(AppealDetailActivity.this,
							new ACUri("ACComponentLogin://method/login"),
							new RouterCallback<Boolean>() {
								@Override
								public void callback(
										Result<Boolean> booleanResult) {
									if (booleanResult.getData()) {
										hideLoadingView();
										initView();
									}
								}
							});
		}
	}

	/**
	 * Shows and adds each non-null fragment in one transaction; commitAllowingStateLoss lets the
	 * commit go through even after the activity has saved its state instead of throwing.
	 */
	private void showFragment(List<Fragment> fragments) {

		fTransaction = mFragmentManager.beginTransaction();
		for (int i = 0; i < fragments.size(); i++) {
			if (fragments.get(i) != null) {
				fTransaction.show(fragments.get(i));
				fTransaction.add(R.id.appeal_detail_content, fragments.get(i));
			}
		}
		fTransaction.commitAllowingStateLoss();

	}

	/**
	 * Requests the detail by appending appealId to APPEAL_DETAIL, parses it into dto, and uses it
	 * to fill the header and file fragments and the approval and evaluate rows. It then loads the
	 * flow when flow info may be shown, or hides the flow fragments and the loading view
	 * otherwise. On either kind of failure it shows the error view, whose click reruns initView.
	 */
	private void refreshDetail() {

		AppHttpUtils.getJson(this,
				InnochinaServiceConfig.APPEAL_DETAIL + appealId,
				new AppHttpResultHandler<Object>() {

					@Override
					public void onSuccess(Object result, JsonObject object) {
						super.onSuccess(result, object);
						// A null result returns with the loading view still showing.
						if (result == null) {
							return;
						}
						dto = GsonUtil.jsonToBean(
								result.toString(),
								AppSnapShotDetailDTO.class);
						if (dto != null) {

							ButtonDTO leaderButton = dto.getLeaderButton();
							if (leaderButton != null) {
								approvalBtn.setText(leaderButton.getName());
								// Codes 3 and 4 keep the row visible with the button's label but
								// disable it; for example code 3 shows the label greyed out, while
								// code 1 leaves it clickable.
								if (leaderButton.getCode() == 3|| leaderButton.getCode() == 4) {
									approvalBtn.setEnabled(false);
								}else {
									approvalBtn.setEnabled(true);
								}
								approvalLLView.setVisibility(View.VISIBLE);
							}else {
								approvalLLView.setVisibility(View.GONE);
							}

							String nickName = dto.getNickname();
							String publishTime = dto.getPublishTime();
							String phone = dto.getPhone();
							// When flow info is hidden, the submitter's nickname, publish time and
							// phone are blanked before the header is rendered.
							if (!dto.isShowFlowInfo()) {
								nickName = "";
								publishTime = "";
								phone = "";
							}
							appealHeadFragment.renderInfo(dto.getId(),
									dto.getName(),
									dto.getThirdSnapshotNumber(),
									dto.getStatusCn(),
									dto.getStatus(),
									nickName,
									publishTime,
									phone,
									dto.getDetails(), dto.getFileList(),
									dto.getAddress(),
									dto.getAddressRemark(),
									dto.getSimilarIds(),
									dto.isSelfView(),
									dto.getHandleWay()==null?"":dto.getHandleWay(),
									dto.getHandleWayStatus()==null?0:dto.getHandleWayStatus(),
									dto.isShowUserInfo());
							appealFileFragment.renderContent(dto.getAttachmentList());
							
							// The evaluate entry row needs both status 3 and a self view; a status
							// 3 item seen by another user hides it.
							if (dto.getStatus() == 3 && dto.isSelfView()) {
								evaluateLLView.setVisibility(View.VISIBLE);
							} else {
								evaluateLLView.setVisibility(View.GONE);
							}

							fTransaction = mFragmentManager.beginTransaction();
							// Status 2 with a self view shows the evaluation fragment; when flow
							// info is loaded, getCurFlow later shows or hides it again from the
							// flow's evaluation data.
							if (dto.getStatus() == 2 && dto.isSelfView()) {
								fTransaction.show(appealEvaluateFragment);
							} else {
								fTransaction.hide(appealEvaluateFragment);
							}
							fTransaction.commitAllowingStateLoss();
							// Only the no-flow path hides the loading view here; on the flow path
							// getCurFlow's callbacks hide it.
							if (dto.isShowFlowInfo()) {
								getCurFlow();
							}else {
								hideFragment();
								hideLoadingView();
							}
						}
					}

					@Override
					public boolean onFail(JsonObject object) {
						showErrorView();
						return super.onFail(object);
					}

					@Override
					public boolean onSysFail(JsonObject object) {
						showErrorView();
						return super.onSysFail(object);
					}
				});

	}

	/**
	 * Requests the current flow by appending appealId to APPEAL_CUR_FLOW and renders it into the
	 * flow fragment. It then shows or hides the handle-result and evaluation fragments and the
	 * history row. The loading view is hidden on every callback path.
	 */
	private void getCurFlow() {
		AppHttpUtils.getJson(this,
				InnochinaServiceConfig.APPEAL_CUR_FLOW + appealId,
				new AppHttpResultHandler<Object>() {

					@Override
					public void onSuccess(Object result, JsonObject object) {
						super.onSuccess(result, object);
						hideLoadingView();
						// This transaction is committed only when the parsed flow is non-null; a
						// null result goes through hideFragment, which starts and commits its own.
						fTransaction = mFragmentManager.beginTransaction();
						if (result == null) {
							hideFragment();
							return;
						}
						SnapshotCirculationFlowDTO flowDTO = GsonUtil
								.jsonToBean(
										result.toString(),
										SnapshotCirculationFlowDTO.class);
						if (flowDTO != null) {

							appealFlowFragment.renderInfo(
									flowDTO.getNodeTypeList(),
									flowDTO.getCurrNodeTypeCn(),
									flowDTO.getNodeCirculationRecord());

							// The handle result, its pictures and settled time are rendered only
							// for a settled flow; an unsettled one hides that fragment.
							if (flowDTO.isSettled()) {
								appealHandleResultFragment.renderInfo(
										flowDTO.getHandleResult(),
										flowDTO.getHandleResultPictureList(),
										flowDTO.getSettledTimeStr());
								fTransaction
										.show(appealHandleResultFragment);
							} else {
								fTransaction.hide(appealHandleResultFragment);

							}

							if (flowDTO.isEvaluated()) {
								EvalResultDTO evalResultDTO = flowDTO
										.getEvalResult();
								// An evaluated flow still hides the evaluation fragment when there
								// is no evaluation result or its department list is null or empty,
								// for example an evaluated flow with zero department entries.
								if (evalResultDTO != null
										&& evalResultDTO
												.getDepartmentEvalDTOList() != null
										&& evalResultDTO
												.getDepartmentEvalDTOList()
												.size() != 0) {
									appealEvaluateFragment
											.renderInfo(evalResultDTO);
									fTransaction.show(appealEvaluateFragment);
								} else {
									fTransaction.hide(appealEvaluateFragment);
								}
							} else {
								fTransaction.hide(appealEvaluateFragment);
							}

							fTransaction.commitAllowingStateLoss();
							// For example a total of 1 hides the history row, while 2 shows it.
							if (flowDTO.getTotalHandleTime() > 1) {
								historyRecordLLView.setVisibility(View.VISIBLE);
							} else {
								historyRecordLLView.setVisibility(View.GONE);
							}
						}
					}

					@Override
					public boolean onFail(JsonObject object) {
						hideLoadingView();
						return super.onFail(object);
					}

					@Override
					public boolean onSysFail(JsonObject object) {
						hideLoadingView();
						return super.onSysFail(object);
					}
				});
	}

	/**
	 * Hides the flow, handle-result and evaluation fragments in one transaction, leaving the
	 * header and file fragments visible.
	 */
	private void hideFragment() {
		fTransaction = mFragmentManager.beginTransaction();
		List<Fragment> hideFragments = new ArrayList<>();
		hideFragments.add(appealFlowFragment);
		hideFragments.add(appealHandleResultFragment);
		hideFragments.add(appealEvaluateFragment);
		for (int i = 0; i < hideFragments.size(); i++) {
			if (hideFragments.get(i) != null) {
				fTransaction.hide(hideFragments.get(i));
			}
		}
		fTransaction.commitAllowingStateLoss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a RESULT_OK result for the evaluate request code reloads the detail and posts a
		// status event; a cancelled evaluation leaves the screen unchanged.
		if (requestCode == KEY_REQUEST_SUCCESS && resultCode == RESULT_OK) {
			// 评价成功
			refreshDetail();
			EventBus.getDefault().post(new AppealStatusEvent());
		}
	}
}
