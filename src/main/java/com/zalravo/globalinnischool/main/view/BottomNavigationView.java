/*
 * Draws a five-button bottom bar and tracks which button is active. A click maps the button id to
 * a BottomItem, changeButtonState marks that slot active and all the others normal,
 * changeButtonResource repaints every icon from the buttonState and buttonNew arrays, and the
 * registered IClickListener is told the new item. Both arrays are indexed by BottomItem ordinal,
 * so each ordinal must match the slot changeButtonResource reads for that button: 0 home, 1
 * search, 2 study, 3 notification, 4 menu. The menu slot can also be switched on its own through
 * enterMenu and leaveMenu.
 */
package com.zalravo.globalinnischool.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalravo.globalinnischool.R;
import com.zalravo.globalinnischool.common.AppEnumType.BottomItem;

public class BottomNavigationView extends LinearLayout implements View.OnClickListener {

    ImageView btnHome, btnSearch, btnStudy, btnNoti, btnMenu;

    private Context context;
    private IClickListener listener;
    /**
     * Starts with slot 0 active, matching the eHome default of currentItem, so the
     * changeButtonResource call in initView draws home highlighted.
     */
    private ButtonState[] buttonState = {ButtonState.eACTIVE, ButtonState.eNORMAL, ButtonState.eNORMAL, ButtonState.eNORMAL, ButtonState.eNORMAL};
    /**
     * Per-slot flags for the "new" icon variant; changeButtonResource only reads slots 2 and 3, so
     * flags set for the other items change nothing on screen.
     */
    private Boolean[] buttonNew = {false, false, false, false, false};

    public enum ButtonState {
        eNORMAL,
        eACTIVE,
    }

    private BottomItem currentItem = BottomItem.eHome;

    public void setListener(IClickListener listener){
        this.listener = listener;
    }


    public BottomNavigationView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }


    private void initView(){
        // Inflating with this as the root attaches the layout's children to this bar, so the
        // lookups below can go through the returned view.
        View view = inflate(getContext(), R.layout.bottom_navigation_view, this);

        btnHome = (ImageView)view.findViewById(R.id.btn_home);
        btnSearch = (ImageView)view.findViewById(R.id.btn_search);
        btnStudy = (ImageView)view.findViewById(R.id.btn_study);
        btnNoti = (ImageView)view.findViewById(R.id.btn_noti);
        btnMenu = (ImageView)view.findViewById(R.id.btn_menu);

        view.findViewById(R.id.btn_home).setOnClickListener(this);
        view.findViewById(R.id.btn_search).setOnClickListener(this);
        view.findViewById(R.id.btn_study).setOnClickListener(this);
        view.findViewById(R.id.btn_noti).setOnClickListener(this);
        view.findViewById(R.id.btn_menu).setOnClickListener(this);

        // Paints the starting icons from the arrays, so the bar reflects buttonState before any
        // click.
        changeButtonResource();
    }

    @Override
    public void onClick(View v) {
        // Stays false only when the id is none of the five buttons, in which case nothing is
        // repainted or reported.
        boolean state = false;
        switch (v.getId()){
            case R.id.btn_home:
                state = changeButtonState(BottomItem.eHome);
                break;
            case R.id.btn_search:
                state = changeButtonState(BottomItem.eSearch);
                break;
            case R.id.btn_study:
                state = changeButtonState(BottomItem.eStudy);
                break;
            case R.id.btn_noti:
                state = changeButtonState(BottomItem.eNotificate);
                break;
            case R.id.btn_menu:
                state = changeButtonState(BottomItem.eGlobalMenu);
                break;
        }
        if(state) {
            changeButtonResource();
            // listener is used without a null check, so setListener must be called before the bar
            // can be clicked.
            listener.onSelectItem(currentItem);
        }
    }

    /**
     * Makes item the current item and the only active slot; for an item with ordinal 1 the array
     * becomes NORMAL, ACTIVE, NORMAL, NORMAL, NORMAL. It does not repaint, and it returns true for
     * every item.
     */
    private boolean changeButtonState(BottomItem item){
        currentItem = item;

        for(int i = 0; i < buttonState.length; i++){
            buttonState[i] = ButtonState.eNORMAL;
        }
        buttonState[item.ordinal()] = ButtonState.eACTIVE;
        return true;
    }

    /**
     * Sets the badge flag for one item and repaints at once.
     */
    public void setChangeButtonNew(BottomItem item, boolean value){
        buttonNew[item.ordinal()] = value;
        changeButtonResource();
    }

    /**
     * Each icon is chosen from its slot's state; for study and notification the plain icon is set
     * first and then replaced by the badge variant when the flag is set, so study in the normal
     * state with buttonNew[2] true ends as bottom_navi_study_nor_new.
     */
    public void changeButtonResource(){
        if(buttonState[0] == ButtonState.eNORMAL) btnHome.setImageResource(R.drawable.bottom_navi_home_nor);
        else btnHome.setImageResource(R.drawable.bottom_navi_home_active);

        if(buttonState[1] == ButtonState.eNORMAL) btnSearch.setImageResource(R.drawable.bottom_navi_search_nor);
        else btnSearch.setImageResource(R.drawable.bottom_navi_search_active);

        if(buttonState[2] == ButtonState.eNORMAL) {
            btnStudy.setImageResource(R.drawable.bottom_navi_study_nor);
            if(buttonNew[2]) btnStudy.setImageResource(R.drawable.bottom_navi_study_nor_new);
        }
        else {
            btnStudy.setImageResource(R.drawable.bottom_navi_study_active);
            if(buttonNew[2]) btnStudy.setImageResource(R.drawable.bottom_navi_study_active_new);
        }

        if(buttonState[3] == ButtonState.eNORMAL) {
            btnNoti.setImageResource(R.drawable.bottom_navi_noti_nor);
            if(buttonNew[3]) btnNoti.setImageResource(R.drawable.bottom_navi_noti_event);
        }
        else {
            btnNoti.setImageResource(R.drawable.bottom_navi_noti_active);
            if(buttonNew[3]) btnNoti.setImageResource(R.drawable.bottom_navi_noti_new_active);
        }

        if(buttonState[4] == ButtonState.eNORMAL) btnMenu.setImageResource(R.drawable.bottom_navi_menu_nor);
        else btnMenu.setImageResource(R.drawable.bottom_navi_menu_active);
    }

    /**
     * Activates only the menu slot and repaints only its icon; currentItem and the other slots
     * keep their state, so another button can stay highlighted as well.
     */
    public void enterMenu(){
        buttonState[4] = ButtonState.eACTIVE;
        btnMenu.setImageResource(R.drawable.bottom_navi_menu_active);
    }

    public void leaveMenu(){
        buttonState[4] = ButtonState.eNORMAL;
        btnMenu.setImageResource(R.drawable.bottom_navi_menu_nor);
    }

    public interface IClickListener{
        void onSelectItem(BottomItem item);
    }

    /**
     * Updates state without repainting or calling the listener; a caller must call
     * changeButtonResource to show the change. changeButtonState assigns currentItem again.
     */
    public void setCurrentItem(BottomItem currentItem) {
        this.currentItem = currentItem;
        changeButtonState(currentItem);
    }
}
