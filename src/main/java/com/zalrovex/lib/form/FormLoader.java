package com.zalrovex.lib.form;

/**
 * Background thread that calls {@link FormManager#replaceForm} so that the calling
 * thread is not blocked while the form is loaded.
 */
final class FormLoader extends Thread {

    /** The bundle the form is loaded from. */
    final String bundleName;
    /** The form's name. */
    final String formName;
    final Object argv[];

	/**
	 * Keeps the caller's array itself, so later changes to it are seen by run.
	 */
	FormLoader(String bundleName, String formName, Object[] argv){
        this.bundleName = bundleName;
        this.formName = formName;
        this.argv = argv;
    }

    /**
     * Calls {@link FormManager#replaceForm} with the stored parameters.
     */
    @Override
    public final void run() {
        FormManager.replaceForm(bundleName, formName, argv);
	}

}
