/*
 * Validates a decimal EditText after every edit: the text is kept only if parsing it with one of
 * the DecimalFormat patterns and formatting the number back gives the same string; otherwise the
 * field is cleared.
 */
package app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.regex.Pattern;

public class DecimalInputWatcher  implements TextWatcher {

    private String[] formatPatterns;

    DecimalFormat[] formats;
    private String lastText;
    private EditText editText;


    public DecimalInputWatcher(Pattern pattern){
    }
    public DecimalInputWatcher( EditText editText, String[] formatPatterns){
                this.formatPatterns=formatPatterns;
                this.editText=editText;
        formats=new DecimalFormat[this.formatPatterns.length];
        for ( int i=0; i < this.formatPatterns.length; i++ ) {
            formats[ i ]=new DecimalFormat( this.formatPatterns[ i ] );
        }
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText=s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        final EditText editText= this.editText;
        String newText=s.toString();
        // This check also ends the recursion, because setText("") fires afterTextChanged again
        // with empty text, which returns here.
        if ( newText.length() <= 0 ) return;

        // Lets a trailing point through while the user types; with pattern "0.##", "3." would
        // format back as "3" and be cleared.
        if ( newText.endsWith( "." ) ) return;
		  boolean isMatched = false;
        // clear the field unless one of the formats reproduces the text exactly
        for ( int i=0; i < formats.length; i++ ) {
            DecimalFormat format=formats[ i ];
            try {
                // Round trip with "0.##" and a point as the decimal separator: "1.5" comes back
                // equal, but "1.234" comes back as "1.23" and fails; text that cannot be parsed
                // throws and counts as no match.
                isMatched=format.format( format.parse( newText ) ).toString().equals( newText );

                if ( isMatched ) {
                    break;
                }
            } catch ( ParseException e ) {
                e.printStackTrace();
            }
        }

        if ( !isMatched ) {
            editText.setText( "" );
        }
    }

}
