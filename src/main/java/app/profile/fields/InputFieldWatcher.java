/*
 * Watches an input field as the user types. Amount fields are reformatted with the configured
 * decimal format, and autoSlash inserts date-style slashes. The result is then checked against the
 * validators. A failing validator puts the field into its error state at once and shows its
 * message on the label after that validator's delay. Passing text cancels any pending message and
 * restores the label's default look. The listener is removed around each setText so the rewrite
 * does not re-enter afterTextChanged.
 */
package app.profile.fields;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import app.language.event.ServerEvent;
import app.log.AppLogTags;
import app.config.resolver.ConfigValueResolver;
import app.profile.view.InputValidator;
import app.sms.channel.event.BalanceUpdatedEvent;
import app.util.UtilsKt;

import com.calmetra.ConfigurationManagerLib.entities.modules.ConfigInputModule;
import com.calmetra.android.ui.componentsLib.input.LibEditText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listener for managing an editable view of type EditText.
 */
public class InputFieldWatcher implements TextWatcher, InputModuleListener, ServerEvent
{
    public final TextView label;

    public final LibEditText editText;

    public List<InputValidator> validators;

    /**
     * Created on the first non-empty text, and delivers on the looper of the thread that creates
     * it.
     */
    public ErrorMessageHandler delayHandler;

    public DecimalFormat amountFormat;

    public final ConfigInputModule.InputType inputType;

    /**
     * When true, a slash is added after the second and fifth characters.
     */
    public boolean autoSlash = false;

    public boolean deleting = false;

    /**
     * Set after every change and compared in onTextChanged to tell deleting from typing.
     */
    public int lastLength = 0;

    public int defaultVisibility;

    public int defaultColor;

    private boolean hasDefaultColor = false;

    /**
     * Shows the pending error message on the label when its delayed message arrives.
     */
    public class ErrorMessageHandler extends Handler
    {
        public String errorText;
        public Integer errorId;

        @Override
        public void handleMessage(Message msg)
        {
            label.setVisibility(View.VISIBLE);
            UtilsKt.setTextView(label, errorText, errorId);
        }
    }

    public InputFieldWatcher(ConfigInputModule module, TextView editText, TextView label, InputValidator validator)
    {
        this.label = label;
        this.editText = (LibEditText) editText;
        this.editText.addTextChangedListener(this);
        inputType = module.getInputType();

        if (inputType == ConfigInputModule.InputType.AMOUNT)
        {
            Pair format = ConfigValueResolver.getAmountFormats();
            amountFormat = (DecimalFormat) format.first;
        }

        if (module.getLength() != null)
        {
            int length = module.getLength();

            this.editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
        }

        validators = new ArrayList<>();

        // With no validator the list stays empty, so any text clears the error state.
        // defaultVisibility then keeps its initial 0, which is View.VISIBLE.
        if (validator == null)
        {
            return;
        }

        validators.add(validator);

        Integer errorId = validator.errorId;

        // Without a default color the label is filled with the error text in advance but hidden,
        // keeping its space. With a color it stays visible, and that color is restored whenever
        // the text is valid.
        if (validator.defaultColor == null)
        {
            UtilsKt.setTextView(label, validator.errorText, errorId);
            label.setVisibility(View.INVISIBLE);
            defaultVisibility = View.INVISIBLE;
        }
        else
        {
            defaultColor = validator.defaultColor;
            hasDefaultColor = true;
            label.setVisibility(View.VISIBLE);
            defaultVisibility = View.VISIBLE;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        editText.removeCallbacks(null);
        deleting = s.length() < lastLength;
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        String text = s.toString();

        // When the text parses as an amount, it is replaced by its formatted form with the cursor
        // at the end. Otherwise it is left as typed. Validation sees the formatted text.
        if (inputType == ConfigInputModule.InputType.AMOUNT && !TextUtils.isEmpty(s))
        {
            Double value = UtilsKt.parseDoubleWithPattern(text, AppLogTags.AMOUNT_PATTERN, "InputFieldListener", "afterTextChanged");
            if (value != null)
            {
                text = amountFormat.format(value);
                editText.removeTextChangedListener(this);
                editText.setText(text);
                editText.addTextChangedListener(this);
                editText.setSelection(editText.getText().length());
            }
        }

        if (autoSlash)
        {
            int length = text.length();
            // Typing "12" gives "12/", and "12/34" gives "12/34/". Deleting back to "12" from
            // "12/" also drops the 2, giving "1".
            if (length == 2 || length == 5)
            {
                if (!deleting)
                {
                    text += "/";
                }
                else
                {
                    text = text.substring(0, text.length() - 1);
                }
            }

            editText.removeTextChangedListener(this);
            editText.setText(text);
            editText.setSelection(editText.getText().length());
            lastLength = text.length();
            editText.addTextChangedListener(this);
        }

        lastLength = text.length();

        validate(text);
    }

    public void validate(String text)
    {
        boolean error = false;
        if (!TextUtils.isEmpty(text))
        {
            // Validators run in order, and the first error found stops the loop. Each step cancels
            // any pending message before a new one may be queued.
            for (InputValidator validator : validators)
            {
                // a validator answering true marks the text as erroneous
                error = validator.isValid(text);

                if (delayHandler == null)
                {
                    delayHandler = new ErrorMessageHandler();
                }

                delayHandler.removeMessages(0);

                if (!error)
                {
                    continue;
                }

                delayHandler.errorText = validator.errorText;
                delayHandler.errorId = validator.errorId;
                delayHandler.sendEmptyMessageDelayed(0, validator.delayMillis);
                break;
            }
        }

        // Empty text never sets error, so it always clears the error state.
        if (error)
        {
            editText.setErrorState(true);
            editText.refreshDrawableState();
            return;
        }

        if (delayHandler != null)
        {
            delayHandler.removeMessages(0);
        }

        editText.removeCallbacks(null);

        label.setVisibility(defaultVisibility);

        if (hasDefaultColor)
        {
            label.setTextColor(defaultColor);
        }

        editText.setErrorState(false);
    }

    @Override
    public void onInputAttached(ConfigInputModule module)
    {

    }

    @Override
    public void onInputDetached(ConfigInputModule module)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    /**
     * Sticky, so the last balance update posted before registration is delivered on registering.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void handleEvent(BalanceUpdatedEvent event)
    {
        LibEditText t = editText;
        Editable editable = t != null ? t.getText() : null;

        String text = editable.toString();

        // An empty field is not revalidated and keeps its current state.
        if (TextUtils.isEmpty(text))
        {
            return;
        }

        validate(text);
    }
}
