/*
 * Dispatches clicks on SetAppActivity's settings rows by view id. Toggle rows flip showOpen,
 * yesHide or animOpen, then save and refresh. Choice rows open single-choice dialogs for style,
 * answer mode and animation. Each dialog preselects the current value and has its own listener.
 */
package com.cyralio;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import moshi.lrzy.cdki.R;

final class SetAppClickListener
  implements View.OnClickListener
{
  final SetAppActivity activity;

  SetAppClickListener(SetAppActivity setAppActivity)
  {
    activity = setAppActivity;
  }

  public final void onClick(View view)
  {
    switch (view.getId())
    {
      case R.id.set_item1:
          activity.showOpen = (!activity.showOpen);
          activity.saveSettings();
          activity.updateShowOpenView();
          break;
      // Any id without a case does nothing.
      default:
        break;
      case R.id.set_item2:
          AlertDialog.Builder styleBuilder = new AlertDialog.Builder(activity);
          styleBuilder.setTitle("通话界面风格：");
          StyleChoiceListener styleChoiceListener = new StyleChoiceListener(activity);
          // The last style entry makes CallPreviewView pick one of the other styles at random.
          styleBuilder.setSingleChoiceItems(SetAppActivity.callStyleNames, activity.callStyle, styleChoiceListener);
          styleBuilder.setNegativeButton("取消", null);
          styleBuilder.create().show();
        break;
      case R.id.set_item3:
          AlertDialog.Builder answerModeBuilder = new AlertDialog.Builder(activity);
          answerModeBuilder.setTitle("接听方式：");
          AnswerModeChoiceListener answerModeChoiceListener = new AnswerModeChoiceListener(activity);
          answerModeBuilder.setSingleChoiceItems(SetAppActivity.answerModeNames, activity.answerMode, answerModeChoiceListener);
          answerModeBuilder.setNegativeButton("取消", null);
          answerModeBuilder.create().show();
        break;
      case R.id.set_item4:
          // CallPreviewView reads a yesHide preference to choose between stopping CallService and
          // showing hide buttons.
          activity.yesHide = (!activity.yesHide);
          activity.saveSettings();
          activity.updateYesHideView();
          break;
      case R.id.set_item5:
          activity.animOpen = (!activity.animOpen);
          activity.saveSettings();
          activity.updateAnimOpenView();
          break;
      case R.id.set_item6:
          AlertDialog.Builder animBuilder = new AlertDialog.Builder(activity);
          animBuilder.setTitle("动态效果：");
          AnimChoiceListener animChoiceListener = new AnimChoiceListener(activity);
          animBuilder.setSingleChoiceItems(SetAppActivity.animNames, activity.animIndex, animChoiceListener);
          animBuilder.setNegativeButton("取消", null);
          animBuilder.create().show();
        break;
      case R.id.set_item7:
          // Hides the head row and shows the head grid in its place.
          activity.headItemLayout.setVisibility(View.GONE);
          activity.headGrid.setVisibility(View.VISIBLE);
        break;
      case R.id.set_item9:
          Intent intent = new Intent(activity.getApplicationContext(), PreviewActivity.class);
          // Opens PreviewActivity with loadDefault set to true.
          intent.putExtra("loadDefault", true);
          activity.startActivity(intent);
        break;
    }
  }
}
