/*
 * Runs a configured action in two steps: resolve, then dispatch by action type. Its params are
 * resolved against shared variables and form values into local params. Its values are resolved
 * from templates alone. Web service and SDK actions become a task built from an ActionImpl made
 * from the action. The data-source get method becomes a dynamic-screen SDK call with a fixed set
 * of params. All other types, including custom ones, are sent as an intent. Each task receives the
 * local params together with params built from the variables and form values.
 */
package app.profile.fields;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.collection.CollectionUtils;
import app.config.ConfigHelper;
import app.config.factory.ActionFactory;
import app.config.model.ActionImpl;
import app.config.response.ValueResolver;
import app.config.resolver.ConfigValueResolver;
import app.config3.ActivityHost;
import app.service.ServiceRequest;
import app.util.UtilsKt;

import com.ixvoza.mpesa.v2.MPesaApplication;
import com.calmetra.ConfigurationManagerLib.entities.ConfigAction;
import com.calmetra.ConfigurationManagerLib.entities.ConfigActionSet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConfigActionHandler implements ActionExecutor
{
	/**
	 * Shared with the caller and possibly null. execute writes $ACTION_TYPE into it and passes it
	 * on to tasks and to some intents.
	 */
	public final Map<String, String> variables;

	public final Context context;

	public final WeakReference<ActivityHost> hostRef;

	/**
	 * Starts empty and is applied in list order to every resolved param.
	 */
	public final List<ValueResolver> handlers;

	public ConfigActionHandler(Map<String, String> variables, ActivityHost host, Context context)
	{
		this.variables = variables;
		this.hostRef = new WeakReference<>(host);
		this.context = context;
		this.handlers = new ArrayList<>();
	}

	@Override
	public void execute(ConfigActionSet actionSet, Map<String, String> formValues, List<String> encryptMask)
	{
		ConfigAction action = actionSet.getAction();
		// Without a main action nothing runs, and the done and failed actions are ignored too.
		if (action == null)
		{
			return;
		}
		ConfigAction successAction = actionSet.getActionDone();
		ConfigAction failAction = actionSet.getActionFailed();

		ContentValues localParams = new ContentValues();
		ContentValues formParams;

		Enum<ConfigAction.ActionType> actionType = action.getType();

		if (CollectionUtils.mapSize(action.getParams()) > 0)
		{
			Map<String, String> params = action.getParams();
			// The value has the form key,old,new. For example "phone,0,+1" gives currentKey phone,
			// oldValue 0 and newValue +1. With fewer than three parts all three stay null, and any
			// parts after the third are ignored. The replace param is itself resolved and stored
			// like any other param.
			String replace = params.get("replace");
			String currentKey = null, oldValue = null, newValue = null;

			if (!TextUtils.isEmpty(replace))
			{
				String[] replaceParts = replace.split(",");
				if (CollectionUtils.arraySize(replaceParts) >= 3)
				{
					currentKey = replaceParts[0];
					oldValue = replaceParts[1];
					newValue = replaceParts[2];
				}
			}

			for (Map.Entry<String, String> param : params.entrySet())
			{
				String paramKey = param.getKey();

				String paramValue = ConfigValueResolver.resolveTemplate(param.getValue(), paramKey, variables, formValues, null, currentKey, oldValue, newValue);

				// For SDK methods a null template result keeps the raw value, so that value skips
				// the fallback below.
				if (ConfigAction.ActionType.INVOKE_SDK_METHOD.equals(actionType) && paramValue == null)
				{
					paramValue = param.getValue();
				}

				if (paramValue == null)
				{
					paramValue = ConfigValueResolver.resolveVariables(param.getValue(), variables, context);
				}

				// Runs on every value, so a value taken from the fallback above is resolved twice.
				paramValue = ConfigValueResolver.resolveVariables(paramValue, variables, context);

				String paramFinalKey = paramKey;
				String paramFinalValue = paramValue;

				// Each handler that accepts the current pair may rewrite both key and value, and
				// later handlers see the rewritten pair.
				for (ValueResolver handler : handlers)
				{
					if (handler.isValid(paramFinalKey, paramFinalValue))
					{
						Pair<String, String> pair = handler.resolve(paramFinalKey, paramFinalValue, context);
						paramFinalKey = pair.first;
						paramFinalValue = pair.second;
					}
				}

				// A renamed key that repeats an earlier one overwrites it here.
				localParams.put(paramFinalKey, paramFinalValue);
			}
		}

		// Values are resolved from templates only, with no replace triple and no variable pass.
		// Only the data-source branch uses them.
		Map<String, String> values = action.getValues();

		Map<String, String> resolvedValues = new HashMap<>();
		if (CollectionUtils.mapSize(values) > 0)
		{
			for (Map.Entry<String, String> item : values.entrySet())
			{
				String itemKey = item.getKey();
				String itemValue = item.getValue();
				String resolvedValue = ConfigValueResolver.resolveTemplate(itemValue, itemKey, variables, formValues, null, null, null, null);
				resolvedValues.put(itemKey, resolvedValue);
			}
		}

		// Checked only after resolution, so an untyped action does all that work and then
		// dispatches nothing.
		if (actionType == null)
		{
			return;
		}

		if (actionType == ConfigAction.ActionType.CALL_WEB_SERVICE ||
			actionType == ConfigAction.ActionType.INVOKE_SDK_METHOD)
		{
			if (variables != null)
			{
				// This write stays in the caller's map and is seen by later executions.
				variables.put("$ACTION_TYPE", actionType.toString());
			}
			// The resolved value is set on this ActionImpl; the configured action itself is not
			// assigned here.
			ActionImpl actionCopy = new ActionImpl(action);
			formParams = CollectionUtils.buildContentValues(variables, formValues);
			String actionValue = actionCopy.value;
			if (!TextUtils.isEmpty(actionValue))
			{
				actionValue = ConfigValueResolver.resolveVariables(actionValue, variables, context);
				actionCopy.value = actionValue;
			}

			actionType.toString();
			UtilsKt.mapToLogString(variables);
            UtilsKt.mapToLogString(formValues);
            UtilsKt.contentValuesToString(localParams);

			ConfigHelper.mapAction(actionCopy);
			// If the host has been collected, the task is built with a null host.
			Runnable task = UtilsKt.getActionTask(new ConfigActionSet(actionCopy, successAction, failAction), hostRef.get(), MPesaApplication.getInstance());
			UtilsKt.runTask(task, localParams, formParams);
		}
		else if (actionType == ConfigAction.ActionType.INVOKE_GET_DS_METHOD)
		{
			// Each key missing from both maps reads as null, and ContentValues stores that null as
			// is.
			formParams = CollectionUtils.buildContentValues(variables, formValues);
			String requestId = formParams.getAsString("requestId");
			String eventId = formParams.getAsString("eventId");
			String conversationId = formParams.getAsString("conversationId");
			String currencyCode = formParams.getAsString("currency");
			ArrayList<String> fieldsToEncrypt = new ArrayList<>();
			if (CollectionUtils.listSize(encryptMask) >= 1)
			{
				// Only the first $name in each mask is kept, without the $. For example "$PIN"
				// gives PIN and "enc:$acct_no" gives acct_no. A mask with no $ is skipped.
				Pattern variablePattern = Pattern.compile("\\$([a-zA-Z0-9_]+)");
				for (int index = 0, length = encryptMask.size(); index < length; index++)
				{
					String mask = encryptMask.get(index);
					if (TextUtils.isEmpty(mask))
					{
						continue;
					}
					Matcher matcher = variablePattern.matcher(mask);
					if (matcher.find())
					{
						fieldsToEncrypt.add(matcher.group(1));
					}
				}
			}

			String formJson = UtilsKt.toJsonString(resolvedValues);
			String fieldsJson = UtilsKt.toJsonWithList(fieldsToEncrypt);

			localParams.put("requestId", requestId);
			localParams.put("eventId", eventId);
			localParams.put("conversationId", conversationId);
			localParams.put("valuesList", formJson);
			localParams.put("fieldsToEncrypt", fieldsJson);
			localParams.put("currency", currencyCode);

			actionType.toString();
			UtilsKt.mapToLogString(variables);
            UtilsKt.mapToLogString(formValues);
            UtilsKt.contentValuesToString(localParams);

			// A new SDK action calls the dynamic-screen method and waits for its async response.
			// It has no done or failed action and no host, so those of the incoming set are not
			// passed on.
			ServiceRequest.RequestType requestType = ServiceRequest.RequestType.DYNAMIC_SCREEN;
			ActionImpl action1 = new ActionImpl();
			action1.setType(ConfigAction.ActionType.INVOKE_SDK_METHOD);
			action1.value = requestType.getMethodName();
			action1.waitForAsyncResp = true;

			ConfigHelper.mapAction(action1);
			Runnable task = UtilsKt.getActionTask(new ConfigActionSet(action1), null, MPesaApplication.getInstance());
			UtilsKt.runTask(task, localParams, formParams);
		}
		else
		{
			if (actionType == ConfigAction.ActionType.CUSTOM)
			{
				UtilsKt.mapToLogString(variables);
                UtilsKt.mapToLogString(formValues);
				String actionValue = action.getValue();
				String actionName = "UNKNOWN";

				// Matching ignores case and surrounding spaces and takes the spelling found in
				// ACTION_NAMES. A blank or unmatched value stays UNKNOWN.
				if (!TextUtils.isEmpty(actionValue))
				{
					actionValue = actionValue.trim();
					String[] names = ActionFactory.ACTION_NAMES;
					for (int i = 0, length = names.length; i < length; i++)
					{
						String name = names[i];
						if (name.equalsIgnoreCase(actionValue))
						{
							actionName = name;
							break;
						}
					}
				}

				int n = -1;

				switch (actionName)
				{
					case "CREATE_TRANSACTION_REMINDER":
						n = 0;
						break;
					case "UPDATE_TRANSACTION_REMINDER":
						n = 1;
						break;
					case "DELETE_TRANSACTION_REMINDER":
						n = 2;
						break;
					case "MARK_AS_FAVORITE":
						n = 3;
						break;
					case "UNMARK_AS_FAVORITE":
						n = 4;
						break;
					case "OTT_VALIDATE_DOB":
						n = 5;
						break;
					case "UNKNOWN":
						n = 6;
						break;
					default:
						break;
				}

				// Only the six named reminder, favorite and DOB actions receive the variables.
				// UNKNOWN and any other name get null.
				switch (n)
				{
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						UtilsKt.sendConfigActionIntent(new ConfigActionSet(action, successAction, failAction), variables, formValues, context);
						break;
					default:
						UtilsKt.sendConfigActionIntent(new ConfigActionSet(action, successAction, failAction), null, formValues, context);
						break;
				}
			}
			else
			{
				UtilsKt.mapToLogString(variables);
                UtilsKt.mapToLogString(formValues);
				// Of the remaining types, only OPEN_SCREEN is sent the variables.
				UtilsKt.sendConfigActionIntent(new ConfigActionSet(action, successAction, failAction), actionType == ConfigAction.ActionType.OPEN_SCREEN ? variables : null, formValues, context);
			}
		}
	}
}
