/*
 * Shows a warning dialog whose message newInstance puts into the fragment arguments. An optional
 * listener is told when the dialog is dismissed. onCreateView reads the message back from the
 * arguments, so it survives the fragment being recreated.
 */
package com.misario.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.misario.grabist.R;

public class MyDefaultDialog extends DialogFragment
{

	private DefaultDialogListener listener;

	public static MyDefaultDialog newInstance(String msg)
	{
		MyDefaultDialog d = new MyDefaultDialog();
		Bundle args = new Bundle();
		args.putString("msg", msg);
		d.setArguments(args);
		return d;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.default_dialog, container);
		getDialog().setTitle(getActivity().getString(R.string.warning));

		String msg = getArguments().getString("msg");

		TextView tvMsg = (TextView) view.findViewById(R.id.tv_default_dialog_msg);
		tvMsg.setText(msg);
		
		return view;
	}

	public static interface DefaultDialogListener
	{
		void onDialogDissMiss();
	}

	public void setOnDismissListener(DefaultDialogListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Calls the listener after the base dismissal; any exception the listener throws is swallowed,
	 * so dismissal still completes.
	 */
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
		try
		{
			if (listener != null) listener.onDialogDissMiss();
		} catch (Exception e)
		{

		}

	}
}
