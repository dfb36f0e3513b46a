/*
 * Turns numbers into text for the tool screens, and maps tool ids to icons and activity class
 * names. The scaling methods multiply or divide by powers of 1000, then pass the value to
 * formatNumber with a Type. formatWithPattern turns that Type into a count of decimal places, and
 * formatNumber lowers it one step at a time while the text still reads as zero. getIconResource
 * and getToolClassName share the ids 101 to 108 used by MenuAdapter.
 */
package unnamed;

import android.util.Log;
import android.widget.TextView;

import calbevia.electricaltools.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ValueFormatter {
	
	// Adds decimal places step by step while the formatted value still rounds to zero.
	public static String formatNumber(Double oldValue, int Type){
		Log.i("Electrical-1",oldValue+" "+Type);
		// Zero skips formatting and returns Double.toString, giving "0.0" rather than a pattern
		// result.
		if(oldValue==0){
			return Double.toString(oldValue);
		}
		else{
			// For example, 0.00003 with Type 4 reads as zero at one to four places and first reads
			// non-zero at Type 0, which gives five places. Each check fires only at the Type the
			// previous step left. A start outside 4 to -4 therefore gets one pass, and a start of
			// 2 never tries fewer than three places.
			String value=formatWithPattern(oldValue,Type);
			double x=Double.parseDouble(value);
			if(x==0&&Type==4){
				Type--;
				value=formatWithPattern(oldValue,Type);
				x=Double.parseDouble(value);
			}
			if(x==0&&Type==3){
				Type--;
				value=formatWithPattern(oldValue,Type);
				x=Double.parseDouble(value);
			}
			if(x==0&&Type==2){
				Type--;
				value=formatWithPattern(oldValue,Type);
				x=Double.parseDouble(value);
			}
			if(x==0&&Type==1){
				Type--;
				value=formatWithPattern(oldValue,Type);
				x=Double.parseDouble(value);
			}
			if(x==0&&Type==0){
				Type--;
				value=formatWithPattern(oldValue,Type);
				x=Double.parseDouble(value);
			}
			if(x==0&&Type==-1){
				Type--;
				value=formatWithPattern(oldValue,Type);
				x=Double.parseDouble(value);
			}
			if(x==0&&Type==-2){
				Type--;
				value=formatWithPattern(oldValue,Type);
				x=Double.parseDouble(value);
			}
			if(x==0&&Type==-3){
				Type--;
				value=formatWithPattern(oldValue,Type);
				x=Double.parseDouble(value);
			}
			// The step to ten places is returned without a further check, so a value too small for
			// ten places still comes back as zero.
			if(x==0&&Type==-4){
				Type--;
				value=formatWithPattern(oldValue,Type);
			}
			Log.i("Electrical-4",value+" "+Type);
			return value;
		}}

	/**
	 * Type 4 down to -5 gives 5 - Type places, from one to ten. Any other Type gets five places,
	 * like 0. The patterns have no grouping, so large values stay parseable.
	 */
	private static String formatWithPattern(Double d,int Type){
		Log.i("Electrical-2",d+" "+Type);
		String pattern="";
		switch(Type){
		case 4:
			pattern="#.#";
			break;
		case 3:
			pattern="#.##";
			break;
		case 2:
			pattern = "#.###";
			break;
		case 1:
			pattern = "#.####";
			break;
		case 0:
			pattern = "#.#####";
			break;
		case -1:
			pattern = "#.######";
			break;
		case -2:
			pattern = "#.#######";
			break;
		case -3:
			pattern = "#.########";
			break;
		case -4:
			pattern = "#.#########";
			break;
		case -5:
			pattern = "#.##########";
			break;	
		default:
			pattern="#.#####";
		}
		DecimalFormat decimalformat = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ITALIAN));
		// The Italian symbols keep ASCII digits and minus whatever the device locale is. The '.'
		// separator and the infinity text are forced, so that Double.parseDouble in formatNumber,
		// and in the unit listeners that re-read a field, can read the result.
		DecimalFormatSymbols symbol = DecimalFormatSymbols.getInstance(Locale.ITALIAN);
		symbol.setDecimalSeparator('.');
		symbol.setInfinity("Infinity");
		decimalformat.setDecimalFormatSymbols(symbol);
		Log.i("Electrical-3",decimalformat.format(d)+" "+Type);
		return decimalformat.format(d);
	}

	/**
	 * Divides by 1000 only when oldScale is 0. newScale is only logged, and the result always uses
	 * ten places; for example, 2500 gives 2.5.
	 */
	public static String formatScaledDown(double oldValue, int oldScale, int newScale) {
		Log.i("Electrical Input",oldValue+" "+newScale);
		switch(oldScale){
		case 0:
			oldValue=oldValue/1000;
			break;
		}
		return formatNumber(oldValue, -5);

	}

	/**
	 * oldScale 0 multiplies by 1000 and 1 divides by 1000. Any other scale passes the value
	 * unchanged, always at ten places.
	 */
	public static String formatScaledUp(double oldValue, int oldScale, int newScale) {
		Log.i("Electrical Input",oldValue+" "+newScale);
		switch(oldScale){
		case 0:
			oldValue=oldValue*1000;
			break;
		case 1:
			oldValue=oldValue/1000;
			break;
		}
		return formatNumber(oldValue, -5);
	}

	/**
	 * oldScale -2 to 2 scales by 1000 per step, with no change at 0, and newScale sets the
	 * precision. For example, 5 with oldScale -1 and newScale 4 gives 5000 at one place.
	 */
	public static String formatScaled(double oldValue, int oldScale, int newScale) {
		Log.i("Electrical Input",oldValue+" "+newScale);
		switch(oldScale){
		case -1:
			oldValue=oldValue*1000.;
			break;
		case -2:
			oldValue=oldValue*(1000.*1000);
			break;
		case 2:
			oldValue=oldValue/(1000.*1000);
			break;
		case 1:
			oldValue=oldValue/1000.;
			break;
		}
		return formatNumber(oldValue, newScale);
	}

	/**
	 * Only oldScale 1 converts, by x*1.8+32, the Celsius-to-Fahrenheit formula, so 100 becomes
	 * 212.
	 */
	public static String formatTemperature(double oldValue, int oldScale,
			int newScale) {
		Log.i("Electrical Input",oldValue+" "+newScale);
		switch(oldScale){
		case 1:
			oldValue=oldValue*1.8+32;
			break;
		}
		return formatNumber(oldValue, newScale);
	}

	// Whether each field that is not empty reads as a number. A decimal keyboard also lets a lone
	// "." or "-" through, which Double.parseDouble refuses.
	public static boolean readsAsNumbers(TextView... fields) {
		for(TextView field:fields){
			// Empty fields count as valid, so no fields or only empty fields give true.
			if(field.getText().length()>0){
				try{
					Double.parseDouble(field.getText().toString());
				}
				catch(NumberFormatException e){
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Unknown ids return 0, and getToolClassName returns an empty string for them. A new tool
	 * needs a case in both methods.
	 */
	static int getIconResource(int id) {
		int logoID=0;
		switch(id){
		case 101:
			logoID=R.drawable.ohms_law_low;
			break;
		case 102:
			logoID=R.drawable.machine_low;
			break;
		case 103:
			logoID=R.drawable.transformer_low;
			break;
		case 104:
			logoID=R.drawable.relay_calculator_low;
			break;
		case 105:
			logoID=R.drawable.relay_setting_low;
			break;
		case 106:
			logoID=R.drawable.distance_low;
			break;
		case 107:
			logoID=R.drawable.error_low;
			break;
		case 108:
			logoID=R.drawable.res_temp_low;
			break;
		}
		return logoID;
	}
	static String getToolClassName(int id) {
		String toolname="";
		switch(id){
		case 101:
			toolname="calbevia.electricaltools.ohm_dc";
			break;
		case 102:
			toolname="calbevia.electricaltools.machines";
			break;
		case 103:
			toolname="calbevia.electricaltools.transformer";
			break;
		case 104:
			toolname="calbevia.electricaltools.relay_calculator";
			break;
		case 105:
			toolname="calbevia.electricaltools.relay_setting";
			break;
		case 106:
			toolname="calbevia.electricaltools.distance";
			break;
		case 107:
			toolname="calbevia.electricaltools.error_calculator";
			break;
		case 108:
			toolname="calbevia.electricaltools.res_temp";
			break;
		}
		return toolname;
	}
}
