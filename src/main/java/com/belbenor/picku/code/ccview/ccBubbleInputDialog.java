/*
 * One dialog can serve many bubbles: setBubbleTextView retargets it and loads that bubble's text.
 * ok() then passes the field's text and the chosen style's drawables, together with the bubble and
 * its index, to the callback. The style index is set to 0 only in the constructor, so it carries
 * over between uses.
 */
package com.belbenor.picku.code.ccview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.belbenor.picku.R;

// Asks for a bubble's text and style. OK hands them to the callback for the bubble given, then
// closes; with no text (blank) it stays open and says so.
public class ccBubbleInputDialog extends Dialog {

    public interface CompleteCallBack {
        void onComplete(View view, String text, int icount, int id, int id1, int inext);
    }

    // Each style: the image view, its bubble and the flipped bubble.
    private static final int[][] STYLES = {
            {R.id.ccivbubble1, R.drawable.ccbubble1, R.drawable.ccbubble1r},
            {R.id.ccivbubble2, R.drawable.ccbubble2, R.drawable.ccbubble2r},
            {R.id.ccivbubble3, R.drawable.ccbubble3, R.drawable.ccbubble3r}};

    private final EditText mEdit;
    private CompleteCallBack mCallBack;
    private ccBubbleTextView mBubble;
    /**
     * mIndex is passed back as inext; mStyle indexes a row of STYLES.
     */
    private int mIndex, mStyle;

    public ccBubbleInputDialog(Context context) {
        super(context);
        // Must come before setContentView, since a window feature cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ccbubbleinput);
        mEdit = findViewById(R.id.ccetbubble);
        for (int i = 0; i < STYLES.length; i++) {
            // A final copy gives each listener its own style index.
            final int style = i;
            findViewById(STYLES[i][0]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(style);
                }
            });
        }
        // Starts on the first style, so a bubble gets a style even if none is tapped.
        choose(0);
        findViewById(R.id.ccbtnbubbleok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ok();
            }
        });
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        mCallBack = completeCallBack;
    }

    // The bubble to fill and its index in the editor's lists (handed back as inext). The field
    // starts with the bubble's present text; the style stays the last one chosen.
    public void setBubbleTextView(ccBubbleTextView bubbleTextView, int index) {
        mBubble = bubbleTextView;
        mIndex = index;
        mEdit.setText(bubbleTextView.mText);
    }

    // Marks the chosen style with a grey background.
    private void choose(int style) {
        mStyle = style;
        for (int i = 0; i < STYLES.length; i++) {
            findViewById(STYLES[i][0]).setBackgroundColor(i == style ? Color.LTGRAY : Color.TRANSPARENT);
        }
    }

    // icount is the number of lines the text was typed in.
    private void ok() {
        // trim drops leading and trailing spaces and newlines. Text of only spaces is refused, and
        // trailing empty lines add no count.
        String text = mEdit.getText().toString().trim();
        if (text.length() == 0) {
            Toast.makeText(getContext(), "Enter some text", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mCallBack != null) {
            // Example: "Hi" and "there" on two lines give 2; a blank line between two lines still
            // counts, giving 3. The style's bubble and flipped drawables go out as id and id1.
            mCallBack.onComplete(mBubble, text, text.split("\n").length,
                    STYLES[mStyle][1], STYLES[mStyle][2], mIndex);
        }
        // With no callback set the dialog still closes, and the text is dropped.
        dismiss();
    }
}
