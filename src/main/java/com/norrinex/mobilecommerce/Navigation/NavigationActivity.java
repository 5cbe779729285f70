/*
 * Static navigation helpers for moving between screens. Two of them start a home activity,
 * enterprise or business, with the category list in the extras and a fade transition, optionally
 * finishing the caller. A third swaps a fragment into a container with slide animations.
 */
package com.norrinex.mobilecommerce.Navigation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.norrinex.mobilecommerce.HomeActivityBusiness;
import com.norrinex.mobilecommerce.HomeActivityEnterprise;
import com.vitrina.plataformmodels.Category;
import com.vitrinapro.prilalix.apolloracing.R;

import java.util.ArrayList;

public class NavigationActivity {

    /**
     * Puts the category list in the extras under the Category class's toString() key, then fades
     * to the enterprise home screen. When finish is true, the caller is finished after the
     * transition is set.
     */
    public static void callShoppingEnterpriseActivity(Activity context, boolean finish, ArrayList<Category> categories) {
        Intent intent = new Intent(context, HomeActivityEnterprise.class);
        Bundle arguments = new Bundle();
        arguments.putSerializable(Category.class.toString(), categories);
        intent.putExtras(arguments);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        if (finish){
            context.finish();
        }
    }

    /**
     * Works like callShoppingEnterpriseActivity, using the same Category key and the same fade,
     * but opens HomeActivityBusiness instead.
     */
    public static void callShoppingBusinessActivity(Activity context, boolean finish, ArrayList<Category> categories) {
        Intent intent = new Intent(context, HomeActivityBusiness.class);
        Bundle arguments = new Bundle();
        arguments.putSerializable(Category.class.toString(), categories);
        intent.putExtras(arguments);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        if (finish){
            context.finish();
        }
    }

    public static void callCategoryChild(){

    }

    /**
     * Replaces whatever fragment sits in container. No back-stack entry is added, so the fragment
     * manager's Back does not bring the previous fragment back. commit() schedules the change
     * rather than running it at once.
     */
    public static void callProductGrid(FragmentManager fragmentManager , Fragment gridProductFragment , int container){
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.pop_right_in,R.anim.pop_right_out).replace(container, gridProductFragment).commit();
    }

}
