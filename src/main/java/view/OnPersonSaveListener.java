/*
 * Callback that receives text saved from a dialog as a string array.
 */
package view;

public interface OnPersonSaveListener {
    public void onSave(String[] content);
}
