/*
 * Connects MyFragment to its inflated layout. The constructor looks up each id in the source view
 * and stores the avatar, name and thirteen badge views into the fragment's fields. It then
 * attaches click listeners that call the fragment's handlers. Each view given a listener is also
 * kept in a private field so unbind can detach it. The constructor needs a fully inflated view on
 * the UI thread. unbind may run once, after which the fragment's bound fields are null.
 */
package com.lorvovel.cdz.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvovel.cdz.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the binding as already cleared.
   */
  private MyFragment target;

  /**
   * Each field named after a view and ending in Click keeps a view that received a listener, only
   * so unbind can remove that listener later; this one is the avatar.
   */
  private View heandImageClick;
  private View nicknameClick;
  private View userinLayoutClick;
  private View setingImageClick;
  private View goodLayout1Click;
  private View goodLayout2Click;
  private View goodLayout3Click;
  private View lookealldataClick;
  private View shouhouLayoutClick;
  private View faLayout1Click;
  private View faLayout2Click;
  private View faLayout3Click;
  private View faLayout4Click;
  private View faLayout5Click;
  private View faLayout6Click;
  private View faLayout7Click;
  private View faLayout8Click;
  private View faLayout9Click;

  /**
   * Every lookup uses findRequiredView, which throws with the given description if the id is not
   * under source. A layout lacking any of these ids therefore fails here rather than later with a
   * null field.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.heand_image, "field 'heand_image' and method 'gotouserinfoactivity'");
    // castView throws if the found view is not an ImageView. The same view also gets a listener,
    // because heand_image is both a bound field and a click target.
    target.heand_image = Utils.castView(view, R.id.heand_image, "field 'heand_image'", ImageView.class);
    heandImageClick = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // reset, so two quick taps open one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotouserinfoactivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.nickname, "field 'nickname' and method 'gotouserinfoactivity'");
    target.nickname = Utils.castView(view, R.id.nickname, "field 'nickname'", TextView.class);
    nicknameClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotouserinfoactivity();
      }
    });
    // Badge views are only stored, with no cast because the fields are typed as View, and with no
    // listener.
    target.newmessage_1 = Utils.findRequiredView(source, R.id.newmessage_1, "field 'newmessage_1'");
    target.newmessage_2 = Utils.findRequiredView(source, R.id.newmessage_2, "field 'newmessage_2'");
    target.newmessage_3 = Utils.findRequiredView(source, R.id.newmessage_3, "field 'newmessage_3'");
    target.newmessage_4 = Utils.findRequiredView(source, R.id.newmessage_4, "field 'newmessage_4'");
    target.newmessage_5 = Utils.findRequiredView(source, R.id.newmessage_5, "field 'newmessage_5'");
    target.newmessage_6 = Utils.findRequiredView(source, R.id.newmessage_6, "field 'newmessage_6'");
    target.newmessage_7 = Utils.findRequiredView(source, R.id.newmessage_7, "field 'newmessage_7'");
    target.newmessage_8 = Utils.findRequiredView(source, R.id.newmessage_8, "field 'newmessage_8'");
    target.newmessage_9 = Utils.findRequiredView(source, R.id.newmessage_9, "field 'newmessage_9'");
    target.newmessage_10 = Utils.findRequiredView(source, R.id.newmessage_10, "field 'newmessage_10'");
    target.newmessage_11 = Utils.findRequiredView(source, R.id.newmessage_11, "field 'newmessage_11'");
    target.newmessage_12 = Utils.findRequiredView(source, R.id.newmessage_12, "field 'newmessage_12'");
    target.newmessage_13 = Utils.findRequiredView(source, R.id.newmessage_13, "field 'newmessage_13'");
    // userin_layout has no field in MyFragment, so only its view reference and listener are kept
    // here.
    view = Utils.findRequiredView(source, R.id.userin_layout, "method 'gotouserinfoactivity'");
    userinLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotouserinfoactivity();
      }
    });
    // The settings icon calls gotosetingactivity, which takes no view argument.
    view = Utils.findRequiredView(source, R.id.seting_image, "method 'gotosetingactivity'");
    setingImageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotosetingactivity();
      }
    });
    // All four order entries share cliclgoodscar and pass the clicked view p0, whose id the
    // handler's switch uses to pick the code and badge.
    view = Utils.findRequiredView(source, R.id.good_layout1, "method 'cliclgoodscar'");
    goodLayout1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cliclgoodscar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.good_layout2, "method 'cliclgoodscar'");
    goodLayout2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cliclgoodscar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.good_layout3, "method 'cliclgoodscar'");
    goodLayout3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cliclgoodscar(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lookealldata, "method 'cliclgoodscar'");
    lookealldataClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cliclgoodscar(p0);
      }
    });
    // The after-sale entry calls shouhou without passing the view, since that handler serves one
    // entry only.
    view = Utils.findRequiredView(source, R.id.shouhou_layout, "method 'shouhou'");
    shouhouLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shouhou();
      }
    });
    // All nine posting entries route to fabuclickview with the clicked view, so the id-to-code
    // mapping lives in the fragment, not here.
    view = Utils.findRequiredView(source, R.id.fa_layout1, "method 'fabuclickview'");
    faLayout1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabuclickview(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fa_layout2, "method 'fabuclickview'");
    faLayout2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabuclickview(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fa_layout3, "method 'fabuclickview'");
    faLayout3Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabuclickview(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fa_layout4, "method 'fabuclickview'");
    faLayout4Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabuclickview(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fa_layout5, "method 'fabuclickview'");
    faLayout5Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabuclickview(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fa_layout6, "method 'fabuclickview'");
    faLayout6Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabuclickview(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fa_layout7, "method 'fabuclickview'");
    faLayout7Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabuclickview(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fa_layout8, "method 'fabuclickview'");
    faLayout8Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabuclickview(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fa_layout9, "method 'fabuclickview'");
    faLayout9Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fabuclickview(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Works on the local copy because this.target is already null. The fragment's view fields
    // become null, so fragment code that runs after unbind sees null views.
    target.heand_image = null;
    target.nickname = null;
    target.newmessage_1 = null;
    target.newmessage_2 = null;
    target.newmessage_3 = null;
    target.newmessage_4 = null;
    target.newmessage_5 = null;
    target.newmessage_6 = null;
    target.newmessage_7 = null;
    target.newmessage_8 = null;
    target.newmessage_9 = null;
    target.newmessage_10 = null;
    target.newmessage_11 = null;
    target.newmessage_12 = null;
    target.newmessage_13 = null;

    // Each stored view first loses its listener and then its reference. Without this, the inner
    // listeners that capture target would keep the fragment reachable from its views.
    heandImageClick.setOnClickListener(null);
    heandImageClick = null;
    nicknameClick.setOnClickListener(null);
    nicknameClick = null;
    userinLayoutClick.setOnClickListener(null);
    userinLayoutClick = null;
    setingImageClick.setOnClickListener(null);
    setingImageClick = null;
    goodLayout1Click.setOnClickListener(null);
    goodLayout1Click = null;
    goodLayout2Click.setOnClickListener(null);
    goodLayout2Click = null;
    goodLayout3Click.setOnClickListener(null);
    goodLayout3Click = null;
    lookealldataClick.setOnClickListener(null);
    lookealldataClick = null;
    shouhouLayoutClick.setOnClickListener(null);
    shouhouLayoutClick = null;
    faLayout1Click.setOnClickListener(null);
    faLayout1Click = null;
    faLayout2Click.setOnClickListener(null);
    faLayout2Click = null;
    faLayout3Click.setOnClickListener(null);
    faLayout3Click = null;
    faLayout4Click.setOnClickListener(null);
    faLayout4Click = null;
    faLayout5Click.setOnClickListener(null);
    faLayout5Click = null;
    faLayout6Click.setOnClickListener(null);
    faLayout6Click = null;
    faLayout7Click.setOnClickListener(null);
    faLayout7Click = null;
    faLayout8Click.setOnClickListener(null);
    faLayout8Click = null;
    faLayout9Click.setOnClickListener(null);
    faLayout9Click = null;
  }
}
