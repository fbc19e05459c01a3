/*
 * Builds StateListDrawable and ColorStateList objects that choose a drawable or color from a
 * view's selected, pressed, focused or checked state. The resource-id variants resolve drawables
 * and colors through ResourceUtils2 and build the list directly. The string variants parse colors
 * with Color.parseColor inside a try block, and on any exception they log through ErrorLogger and
 * return null. Every builder adds its states in the order selected, pressed, focused, checked (or
 * a subset of these) and ends with an empty state set. Android uses the first entry whose states
 * are all present, so earlier entries win and the empty set acts as the fallback.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * StateListDrawable Utility Class
 * Provides methods to create various state list drawables and color state lists
 */
public final class StateListFactory {
    
    /**
     * Tag passed to ErrorLogger when a color string fails to parse.
     */
    private static final String TAG = "m54";
    
    /**
     * All members are static, so the private constructor leaves nothing to instantiate.
     */
    private StateListFactory() {
        // Prevent instantiation
    }
    
    /**
     * Two-entry selector that shows the pressed drawable while the view is pressed and the normal
     * drawable otherwise.
     */
    public static StateListDrawable createPressedDrawableSelector(@DrawableRes int pressedDrawableRes, 
                                                               @DrawableRes int normalDrawableRes) {

        Drawable pressedDrawable = ResourceUtils2.getDrawable(pressedDrawableRes);
        Drawable normalDrawable = ResourceUtils2.getDrawable(normalDrawableRes);
        
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed entry must come before the empty set. An empty state set matches every
        // state, so any entry added after it would never be chosen.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }
    
    /**
     * With five entries, a view that is both selected and pressed shows selectedDrawable because
     * its entry comes first. Likewise pressed beats focused, and focused beats checked.
     */
    public static StateListDrawable createSelectorDrawable(Drawable selectedDrawable, 
                                                         Drawable pressedDrawable, 
                                                         Drawable focusedDrawable, 
                                                         Drawable checkedDrawable, 
                                                         Drawable normalDrawable) {

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        // The normal drawable is added last as the catch-all for a view in none of the four
        // states.
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }
    
    /**
     * Three-state selector with no focused or checked entries, so a view that is only focused or
     * only checked falls through to normalDrawable.
     */
    public static StateListDrawable createSelectorDrawableWithNormal(Drawable selectedDrawable, 
                                                                        Drawable pressedDrawable, 
                                                                        Drawable normalDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }
    
    /**
     * Resource-id form of createSelectorDrawable. There is no try/catch, so any exception from the
     * ResourceUtils2 lookups reaches the caller before a drawable is built.
     */
    public static StateListDrawable createSelectorDrawableFromResources(@DrawableRes int selectedDrawableRes, 
                                                                  @DrawableRes int pressedDrawableRes, 
                                                                  @DrawableRes int focusedDrawableRes, 
                                                                  @DrawableRes int checkedDrawableRes, 
                                                                  @DrawableRes int normalDrawableRes) {
        
        Drawable selectedDrawable = ResourceUtils2.getDrawable(selectedDrawableRes);
        Drawable pressedDrawable = ResourceUtils2.getDrawable(pressedDrawableRes);
        Drawable focusedDrawable = ResourceUtils2.getDrawable(focusedDrawableRes);
        Drawable checkedDrawable = ResourceUtils2.getDrawable(checkedDrawableRes);
        Drawable normalDrawable = ResourceUtils2.getDrawable(normalDrawableRes);
        
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }
    
    /**
     * Resource-id form of the three-state selector. It uses the same selected, pressed, default
     * order and the same lack of error handling as the five-state version.
     */
    public static StateListDrawable createSelectorDrawableFromResourceIds(@DrawableRes int selectedDrawableRes, 
                                                                        @DrawableRes int pressedDrawableRes, 
                                                                        @DrawableRes int normalDrawableRes) {

        Drawable selectedDrawable = ResourceUtils2.getDrawable(selectedDrawableRes);
        Drawable pressedDrawable = ResourceUtils2.getDrawable(pressedDrawableRes);
        Drawable normalDrawable = ResourceUtils2.getDrawable(normalDrawableRes);
        
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }
    
    /**
     * Creates StateListDrawable with pressed and default states from Drawable objects
     * @param pressedDrawable Drawable shown when pressed
     * @param normalDrawable Default Drawable
     * @return StateListDrawable with pressed and default states
     */
    public static StateListDrawable createPressedDrawableSelectorFromDrawables(Drawable pressedDrawable, 
                                                                             Drawable normalDrawable) {
        // Takes drawables that are already loaded, so no resource lookup happens, unlike
        // createPressedDrawableSelector.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }
    
    /**
     * Color.parseColor accepts "#RRGGBB", "#AARRGGBB" and some color names. For example, "#FF0000"
     * parses to 0xFFFF0000, with alpha filled in as FF. A null or malformed string in any of the
     * three arguments makes the whole method return null, so callers must handle null.
     */
    public static ColorStateList createColorStateList(final String selectedColorStr, 
                                                          final String pressedColorStr, 
                                                          final String normalColorStr) {

        try {
            int selectedColor = Color.parseColor(selectedColorStr);
            int pressedColor = Color.parseColor(pressedColorStr);
            int normalColor = Color.parseColor(normalColorStr);
            
            // colors[i] pairs with states[i], so the two arrays must stay in the same order. With
            // "#FF0000", "#00FF00" and "#0000FF", a selected-and-pressed view is red, a view that
            // is only pressed is green, and any other view is blue.
            int[] colors = {selectedColor, pressedColor, normalColor};
            int[][] states = {{android.R.attr.state_selected}, {android.R.attr.state_pressed}, {}};
            return new ColorStateList(states, colors);
        } catch (Exception e) {
            ErrorLogger.logError(TAG, e, "createColorStateList");
            return null;
        }
    }
    
    /**
     * Two-color form with the same rule: if either string fails to parse, the error is logged and
     * null is returned.
     */
    public static ColorStateList createPressedColorStateListFromStrings(final String pressedColorStr, 
                                                          final String normalColorStr) {
        try {
            int pressedColor = Color.parseColor(pressedColorStr);
            int normalColor = Color.parseColor(normalColorStr);
            
            int[] colors = {pressedColor, normalColor};
            // The pressed entry comes first and the empty set last, so every state other than
            // pressed gets normalColor.
            int[][] states = {{android.R.attr.state_pressed}, {}};
            return new ColorStateList(states, colors);
        } catch (Exception e) {
            ErrorLogger.logError(TAG, e, "createColorStateList");
            return null;
        }
    }
    
    /**
     * Creates ColorStateList from ColorRes resources
     * @param selectedColorRes Color shown when selected
     * @param pressedColorRes Color shown when pressed
     * @param normalColorRes Default color
     * @return ColorStateList with selected, pressed and default states
     */
    public static ColorStateList createColorStateListFromResources(@ColorRes int selectedColorRes, 
                                                           @ColorRes int pressedColorRes, 
                                                           @ColorRes int normalColorRes) {

        // No try/catch here, so an exception from a ResourceUtils2 color lookup propagates instead
        // of producing null as the string variants do.
        int selectedColor = ResourceUtils2.getColor(selectedColorRes);
        int pressedColor = ResourceUtils2.getColor(pressedColorRes);
        int normalColor = ResourceUtils2.getColor(normalColorRes);
        
        int[] colors = {selectedColor, pressedColor, normalColor};
        int[][] states = {{android.R.attr.state_selected}, {android.R.attr.state_pressed}, {}};
        return new ColorStateList(states, colors);
    }
    
    /**
     * Creates ColorStateList from ColorRes resources with pressed and default states
     * @param pressedColorRes Color shown when pressed
     * @param normalColorRes Default color
     * @return ColorStateList with pressed and default states
     */
    public static ColorStateList createPressedColorStateList(@ColorRes int pressedColorRes, @ColorRes int normalColorRes) {

        // Resolves both colors before building the list. If a view is pressed it gets
        // pressedColor; every other state gets normalColor.
        int pressedColor = ResourceUtils2.getColor(pressedColorRes);
        int normalColor = ResourceUtils2.getColor(normalColorRes);
        
        int[] colors = {pressedColor, normalColor};
        int[][] states = {{android.R.attr.state_pressed}, {}};
        return new ColorStateList(states, colors);
    }
    
    /**
     * Creates ColorStateList from ColorRes resources
     * @param selectedColorRes Color shown when selected
     * @param pressedColorRes Color shown when pressed
     * @param focusedColorRes Color shown when focused
     * @param checkedColorRes Color shown when checked
     * @param normalColorRes Default color
     * @return ColorStateList with selected, pressed, focused, checked and default states
     */
    public static ColorStateList createSelectorColorStateListFromResources(@ColorRes int selectedColorRes, 
                                                           @ColorRes int pressedColorRes, 
                                                           @ColorRes int focusedColorRes, 
                                                           @ColorRes int checkedColorRes, 
                                                           @ColorRes int normalColorRes) {

        int selectedColor = ResourceUtils2.getColor(selectedColorRes);
        int pressedColor = ResourceUtils2.getColor(pressedColorRes);
        int focusedColor = ResourceUtils2.getColor(focusedColorRes);
        int checkedColor = ResourceUtils2.getColor(checkedColorRes);
        int normalColor = ResourceUtils2.getColor(normalColorRes);
        
        // Five parallel entries. A view that is both focused and checked gets focusedColor,
        // because the focused entry precedes the checked one.
        int[] colors = {selectedColor, pressedColor, focusedColor, checkedColor, normalColor};
        int[][] states = {{android.R.attr.state_selected}, {android.R.attr.state_pressed}, {android.R.attr.state_focused}, {android.R.attr.state_checked}, {}};
        return new ColorStateList(states, colors);
    }
    
    /**
     * Creates ColorStateList directly from ColorRes
     * @param colorRes ColorRes
     * @return ColorStateList of the resource
     */
    public static ColorStateList loadColorStateList(@ColorRes int colorRes) {
        // Delegates the lookup entirely to ResourceUtils2, so the resulting state list is whatever
        // that resource defines rather than one built here.
        return ResourceUtils2.getColorStateList(colorRes);
    }
    
    /**
     * Five-state string form. If any one of the five strings fails to parse, none of the colors
     * are used and null is returned after logging.
     */
    public static ColorStateList createSelectorColorStateList(final String selectedColorStr, 
                                                                    final String pressedColorStr, 
                                                                    final String focusedColorStr, 
                                                                    final String checkedColorStr, 
                                                                    final String normalColorStr) {
        try {
            int selectedColor = Color.parseColor(selectedColorStr);
            int pressedColor = Color.parseColor(pressedColorStr);
            int focusedColor = Color.parseColor(focusedColorStr);
            int checkedColor = Color.parseColor(checkedColorStr);
            int normalColor = Color.parseColor(normalColorStr);
            
            int[] colors = {selectedColor, pressedColor, focusedColor, checkedColor, normalColor};
            // The states follow the same order as the colors array above. The final empty set
            // makes normalColor the fallback for a view in none of the four states.
            int[][] states = {{android.R.attr.state_selected}, {android.R.attr.state_pressed}, {android.R.attr.state_focused}, {android.R.attr.state_checked}, {}};
            return new ColorStateList(states, colors);
        } catch (Exception e) {
            ErrorLogger.logError(TAG, e, "createColorStateList");
            return null;
        }
    }
}
