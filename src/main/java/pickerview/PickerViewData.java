package pickerview;

/**
 * An entry of a picker: the text that the picker shows for it.
 */
public interface PickerViewData {
    String getPickerViewText();
}
