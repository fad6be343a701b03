/*
 * Connects a NewsSetActivity to its layout. bind looks up each required view, stores the eight
 * widgets in their fields, and routes clicks on six of them, plus title_left, to the matching
 * activity methods. unbind clears the eight fields.
 */
package lorvedor.test.com.gps.activity;

import android.view.View;

import butterknife.ButterKnife;

import lorvedor.test.com.gps.R;

public class NewsSetActivity$$ViewBinder<T extends NewsSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the layout lacks the id, so every id
    // here must exist in the layout the activity sets.
    view = finder.findRequiredView(source, R.id.shake_ToggleButton_setting, "field 'mShakeToggleButtonSetting' and method 'shake_ToggleButton_setting'");
    target.mShakeToggleButtonSetting = finder.castView(view, R.id.shake_ToggleButton_setting, "field 'mShakeToggleButtonSetting'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap calls the method once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.shake_ToggleButton_setting();
        }
      });
    view = finder.findRequiredView(source, R.id.voice_prompt, "field 'mVoicePrompt' and method 'voice_prompt'");
    target.mVoicePrompt = finder.castView(view, R.id.voice_prompt, "field 'mVoicePrompt'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.voice_prompt();
        }
      });
    view = finder.findRequiredView(source, R.id.Speeding, "field 'mSpeeding' and method 'mSpeeding'");
    target.mSpeeding = finder.castView(view, R.id.Speeding, "field 'mSpeeding'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The activity has a method with the same name as this field; this call goes to the
          // method.
          target.mSpeeding();
        }
      });
    view = finder.findRequiredView(source, R.id.Powerfailure, "field 'mPowerfailure' and method 'Powerfailure'");
    target.mPowerfailure = finder.castView(view, R.id.Powerfailure, "field 'mPowerfailure'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.Powerfailure();
        }
      });
    view = finder.findRequiredView(source, R.id.phone_notification, "field 'mPhonenotification' and method 'phone_notification'");
    target.mPhonenotification = finder.castView(view, R.id.phone_notification, "field 'mPhonenotification'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.phone_notification();
        }
      });
    // The title and the layout at automatic_fortification_relative get no click listener.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.automatic_fortification, "field 'mAutomaticfortification' and method 'automatic_fortification'");
    target.mAutomaticfortification = finder.castView(view, R.id.automatic_fortification, "field 'mAutomaticfortification'");
    // The toggle's checked state has already flipped when doClick runs, and the activity methods
    // read that new state through isChecked.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.automatic_fortification();
        }
      });
    view = finder.findRequiredView(source, R.id.automatic_fortification_relative, "field 'mAutomaticfortificationrelative'");
    target.mAutomaticfortificationrelative = finder.castView(view, R.id.automatic_fortification_relative, "field 'mAutomaticfortificationrelative'");
    // title_left is only given a listener; the activity keeps no field for it.
    view = finder.findRequiredView(source, R.id.title_left, "method 'left'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.left();
        }
      });
  }

  /**
   * Nulls only the fields; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mShakeToggleButtonSetting = null;
    target.mVoicePrompt = null;
    target.mSpeeding = null;
    target.mPowerfailure = null;
    target.mPhonenotification = null;
    target.mTitle = null;
    target.mAutomaticfortification = null;
    target.mAutomaticfortificationrelative = null;
  }
}
