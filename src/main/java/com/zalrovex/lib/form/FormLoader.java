package com.zalrovex.lib.form;

/**
 * Background thread that calls {@link FormManager#replaceForm} so that the calling
 * thread is not blocked while the form is loaded.
 */
final class FormLoader extends Thread {

    /** The bundle the form is loaded from. */
    final String formName;
    /**
     * formName is passed to replaceForm as the bundle, and formId as the form name.
     */
    final String formId;
    final Object argv[];

	/**
	 * Keeps the caller's array itself, so later changes to it are seen by run.
	 */
	FormLoader(String aFormName, String aID, Object[] argv){
        this.formName = aFormName;
        this.formId = aID;
        this.argv = argv;
    }

    /**
     * Calls {@link FormManager#replaceForm} with the stored parameters.
     */
    @Override
    public final void run() {
        FormManager.replaceForm(formName, formId, argv);
	}

}
