/*
 * A comparator orders image files by the integer that Utils.getFileNameNoEx returns for their
 * names. For results "3" and "12" it gives 3 < 12, so the order is numeric and not textual. A name
 * that does not parse makes Integer.parseInt throw NumberFormatException.
 */
package com.renlatix.signsdk;

import java.io.File;
import java.util.Comparator;

final class FileNameNumberComparator implements Comparator {

    FileNameNumberComparator() {
    }

    /**
     * Uses explicit comparisons instead of subtraction, so large values cannot overflow the
     * result.
     */
    public final int compare(Object first, Object second) {
        int firstNumber = Integer.parseInt(Utils.getFileNameNoEx(((File)first).getName()));
        int secondNumber = Integer.parseInt(Utils.getFileNameNoEx(((File)second).getName()));
        if (firstNumber > secondNumber)
            return 1;
        if (firstNumber == secondNumber)
            return 0;
        return -1;

    }
}
