/*
 * Declares an empty class with no fields or methods.
 */
package com.cyvonia.njt.ui;

public class UploadInBackgroundNewActivity {

}
