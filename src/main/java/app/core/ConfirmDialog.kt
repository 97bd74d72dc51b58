package app.core

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * A dialog with a title, a message and one confirming button.
 */
class ConfirmDialog(
    context: Context,
    title: String?,
    message: String?,
    positiveText: String,
    positiveListener: DialogInterface.OnClickListener?,
    cancelable: Boolean,
) : AlertDialog(context) {

    init {
        setTitle(title)
        setMessage(message)
        setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener)
        setCancelable(cancelable)
    }

    /** The same dialog with a second (negative) button b2Text, whose click goes to b2Listener. */
    constructor(
        context: Context,
        title: String?,
        message: String?,
        b1Text: String,
        b1Listener: DialogInterface.OnClickListener?,
        b2Text: String,
        b2Listener: DialogInterface.OnClickListener?,
        cancelable: Boolean,
    ) : this(context, title, message, b1Text, b1Listener, cancelable) {
        setButton(DialogInterface.BUTTON_NEGATIVE, b2Text, b2Listener)
    }

    /** The same dialog with its texts given as string resources. */
    constructor(
        context: Context,
        titleResId: Int,
        descriptionResId: Int,
        positiveResId: Int,
        positiveClickListener: DialogInterface.OnClickListener?,
        cancelable: Boolean,
    ) : this(
        context,
        context.getString(titleResId),
        context.getString(descriptionResId),
        context.getString(positiveResId),
        positiveClickListener,
        cancelable,
    )

    /** The same dialog with a second, dismissing button [negativeText]; it can be cancelled. */
    constructor(
        context: Context,
        title: Int,
        message: Int,
        positiveText: Int,
        positiveListener: DialogInterface.OnClickListener?,
        negativeText: Int,
        negativeListener: DialogInterface.OnClickListener?,
    ) : this(context, title, message, positiveText, positiveListener, true) {
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(negativeText), negativeListener)
    }
}
