/*
 * Receives the SMS Retriever broadcast, extracts a code from the message text and passes it to
 * CadastroNovoUsuarioTresActivity or EsqueceuSenhaTresActivity when the receiving context is one
 * of those classes; any other context leaves the code unused.
 */
package com.qualato.central.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.qualato.central.CadastroNovoUsuarioTresActivity;
import com.qualato.central.EsqueceuSenhaTresActivity;

public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);

            // Only SUCCESS is handled; other status codes, such as a timeout, fall through the
            // switch and are ignored.
            switch(status.getStatusCode()) {
                case CommonStatusCodes.SUCCESS:
                    String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                    // The code is the text after the first ": " up to the first line break: "Code:
                    // 4821\nabc" splits into ["Code", "4821\nabc"], then yields "4821".
                    String[] parts = message.split(": ");
                    parts = parts[1].split("\\n");
                    Log.e("onReceive", parts[0]);

                    if(context.getClass().getName().equals("com.qualato.central.CadastroNovoUsuarioTresActivity")) {
                        ((CadastroNovoUsuarioTresActivity) context).receberMensagemValidacaoSMS(parts[0],context);
                    } else if(context.getClass().getName().equals("com.qualato.central.EsqueceuSenhaTresActivity")) {
                        ((EsqueceuSenhaTresActivity) context).receberMensagemValidacaoSMS(parts[0],context);
                    }
                    break;
            }
        }
    }
}
