/*
 * A dialog that lets the user choose between two styles of daily notification and preview the
 * chosen one. The choice is stored under the boolean preference IS_FULLSCREEN_INTENT_ENABLED.
 * Tapping either option layout writes that preference and calls updateOptions to redraw both
 * options, and init calls it once so the dialog opens showing the stored choice. The demo button
 * reads the same preference. When it is true, it opens DailyHalfScreenIntentActivity in preview
 * mode; when it is false, it cancels the current notification and queues a one-off
 * WorkerDailyPeriodic run half a second later.
 */
package alvirix.weather.forecast.storm.radar.view_presenter.notification_settings

import alvirix.module.common.utils.setTrackedOnClick
import alvirix.module.common.views.BaseDialog
import alvirix.weather.forecast.storm.radar.R
import alvirix.weather.forecast.storm.radar.view_presenter.BasicActivity
import alvirix.weather.forecast.storm.radar.worker.DailyHalfScreenIntentActivity
import alvirix.weather.forecast.storm.radar.worker.WorkerDailyPeriodic
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import compat.ColorHelper
import databinding.DialogNotificationDailyPreviewBinding
import notifications.NotificationController
import config.PreferenceStore

class NotificationDailyPreviewDialog(activity: BasicActivity,parentTag: String):BaseDialog(activity) {
    /**
     * Inflated while the dialog is being constructed; init then sets it as the content view before
     * any click listener refers to its views.
     */
    private val binding=DialogNotificationDailyPreviewBinding.inflate(layoutInflater)
  init {
      setContentView(binding.root)
      setWindowWidthScreenPortrait(0.8f)
      binding.btnOk.setTrackedOnClick(parentTag,"NotificationDailyPreviewDialog","OkButton"){
          // Each handler in this dialog returns early and does nothing when the hosting activity's
          // shouldSkipAction() reports true.
          if(activity.shouldSkipAction()) return@setTrackedOnClick
          dismiss()
      }
      binding.btnViewDemo.setTrackedOnClick(parentTag,"NotificationDailyPreviewDialog","ViewDemoButton"){
          if(activity.shouldSkipAction()) return@setTrackedOnClick
          if(PreferenceStore.getBoolean("IS_FULLSCREEN_INTENT_ENABLED")){
              // If the dialog already sits on top of DailyHalfScreenIntentActivity, it only
              // dismisses itself instead of starting a second instance of that activity.
              if(activity is DailyHalfScreenIntentActivity){
                  dismiss()
              }else{
                  val dailyPopupIntent= Intent(activity, DailyHalfScreenIntentActivity::class.java).apply {
                      // The no-animation flag here and overridePendingTransition(0, 0) after
                      // startActivity together switch to the activity with no transition
                      // animation.
                      addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                      // Marks this launch as a preview through the KEY_FULLSCREEN_ACTIVITY_INTENT
                      // extra.
                      putExtra("KEY_FULLSCREEN_ACTIVITY_INTENT", "FULLSCREEN_ACTIVITY_INTENT_PREVIEW")
                  }
                  activity.startActivity(dailyPopupIntent)
                  activity.overridePendingTransition(0, 0)
              }
          }else{
              //clear the current daily notification first
              NotificationController.from(context)
                  .cancel(16999)
              //send preview workers
              val handler=Handler(Looper.getMainLooper())
              // The request is posted on the main looper 500 ms after the cancel call. Each tap
              // enqueues a new request, because plain enqueue does not merge requests that share a
              // tag.
              handler.postDelayed({
                  // The tag lets this request be looked up or cancelled through WorkManager tag
                  // queries.
                  val request = OneTimeWorkRequest.Builder(WorkerDailyPeriodic::class.java)
                      .addTag("send_daily_preview_worker_1011")
                      .build()
                  WorkManager.getInstance(context).enqueue(request)
              },500)
          }
      }
      binding.llytChooseBigNotification.setTrackedOnClick(parentTag,"NotificationDailyPreviewDialog","ChooseBigNotificationLayout"){
          if(activity.shouldSkipAction()) return@setTrackedOnClick
          // The choice is saved at once with no confirmation step, so the OK button only has to
          // dismiss the dialog.
          PreferenceStore.putBoolean("IS_FULLSCREEN_INTENT_ENABLED",true)
          updateOptions()
      }
      binding.llytChooseNotificationOnTop.setTrackedOnClick(parentTag,"NotificationDailyPreviewDialog","ChooseNotificationOnTopLayout"){
          if(activity.shouldSkipAction()) return@setTrackedOnClick
          PreferenceStore.putBoolean("IS_FULLSCREEN_INTENT_ENABLED",false)
          updateOptions()
      }
      updateOptions()
  }
    /**
     * Paints exactly one option as selected, with the check icon and checked outline, and the
     * other as unselected. For example, when the preference is true the big-layout option is
     * checked and the notification-on-top option is unchecked.
     */
    private fun updateOptions(){
        val imageViewBigLayoutChecked=binding.imgvBigLayoutCheck
        val llytBigLayoutOption=binding.llytBigLayoutOption
        val imageViewNotificationChecked=binding.imgvNotificationOnTopCheck
        val llytNotificationOption=binding.llytNotificationOnTopOption
        if(PreferenceStore.getBoolean("IS_FULLSCREEN_INTENT_ENABLED")){
            imageViewBigLayoutChecked.setImageDrawable(ColorHelper.getDrawable(context, R.drawable.svg_comm_ic_circle_check))
            llytBigLayoutOption.setBackgroundResource(R.drawable.my_shape_option_outline_checked)
            imageViewNotificationChecked.setImageDrawable(ColorHelper.getDrawable(context, R.drawable.svg_comm_ic_circle_uncheck))
            llytNotificationOption.setBackgroundResource(R.drawable.my_shape_option_outline_unchecked)
        }else{
            imageViewBigLayoutChecked.setImageDrawable(ColorHelper.getDrawable(context, R.drawable.svg_comm_ic_circle_uncheck))
            llytBigLayoutOption.setBackgroundResource(R.drawable.my_shape_option_outline_unchecked)
            imageViewNotificationChecked.setImageDrawable(ColorHelper.getDrawable(context, R.drawable.svg_comm_ic_circle_check))
            llytNotificationOption.setBackgroundResource(R.drawable.my_shape_option_outline_checked)
        }
    }

    companion object
 }
