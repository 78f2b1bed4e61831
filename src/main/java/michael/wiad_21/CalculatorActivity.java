/*
 * Implements a single-screen calculator that evaluates operators strictly left to right, with no
 * precedence. The running total lives in the static result field, and every operand is read back
 * from the text of operandEditText with Double.parseDouble. Digit, point and backspace listeners
 * edit that text. The four operator listeners apply the pending operation named by previousKey,
 * show the total and then record themselves as pending; equalListener applies currentKey once.
 * previousOperation tells the digit and point listeners whether to replace the text or append to
 * it. Arithmetic and extra-function results go through getLastResult, a two-slot history read by
 * the previous button, and onCreate picks a layout by screen size, resets the shared state, wires
 * the buttons and adds an ad banner.
 */
package michael.wiad_21;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.wiyun.ad.AdView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CalculatorActivity extends Activity {
	
	private EditText operandEditText = null;
	
	/**
	 * Indexed by digit, so numButtons[7] is the 7 key. findviews fills it from whichever layout
	 * onCreate chose.
	 */
	private Button[] numButtons = new Button[10];
	
	private Button power2Button = null;
	private Button plusButton = null;
	private Button power3Button = null;
	private Button minusButton = null;
	private Button rootButton = null;
	private Button multiplyButton = null;
	private Button reciprocalButton = null;
	private Button dotButton = null;
	private Button percentButton = null;
	private Button divideButton = null;
	private Button clearButton = null;
	private Button backButton = null;
	private Button previousButton = null;
	private Button equalButton = null;
	private Button moreButton = null;
	
	/**
	 * Holds the ids in the same digit order as numButtons; numberListener turns a clicked view's
	 * id back into its digit by searching this array.
	 */
	private int[] buttonIds = new int[10];
	
	/** 初始化控制键的值*/
	static final int NONE = -1;
	/**
	 * PLUS through DIVIDE must stay the contiguous values 0 to 3, because the operator listeners
	 * test PLUS <= previousKey <= DIVIDE to decide whether arithmetic ran. NONE and EQUAL lie
	 * outside that range and take the default branch.
	 */
	static final int PLUS = 0;
	static final int MINUS = 1;	
	static final int MULTIPLY = 2;
	static final int DIVIDE = 3;	
	static final int EQUAL = 100;
	
	/** 当按下C时置为真*/
	Boolean clear_flag = false;
	
	/** 记录上一次计算的结果,计算上一次结果时需要加以控制
	 * 实现方式为它会随着结果的变化而变化
	 * */
	static double cache1;
	/**
	 * cache2 holds the newest value passed to getLastResult and cache1 the one before it;
	 * last_result mirrors cache1. Being static, these fields and result are shared by every
	 * instance, and onCreate sets them to zero.
	 */
	static double cache2;
	static double last_result;
	
	/**
	 * 总用公式：运算符√代号	0：+     1：-     2：x     3：/
	 * 输入的运算符的需要加以控制 时刻跟踪前一个键 
	 *  previousKey = currentKey; 
	 * currentKey = 控制键值
	 * 计算结果 result
	 */
    static double result; 
    /**
     * The operation still waiting for its right operand when the next operator key is pressed. It
     * becomes EQUAL after a completed '=', and NONE at start, after C and after the previous
     * button; in those states the next operator loads the displayed number as the new total.
     */
    int previousKey;
	/**
	 * The operation '=' applies. '=' does not reset it; only C and the previous button set it back
	 * to NONE.
	 */
	int currentKey;
	
	/**
	 * previousOperation
	 * 记录上一次输入的是操作数还是运算符
	 * */
	String previousOperation = "operand";
	
	//DecimalFormat内部中每个要素的含义是这样的：
	//    * 0 表示数字，该位置为0时则显示0
	//    * # 表示数字，该位置为0时不显示
	//    * . 这符号，用于分隔整数和小数部份
	
	DecimalFormat decimalFormatSmall = null;
    DecimalFormat decimalFormatLarge = null;
    
	/**
	 * Used only to choose the layout in onCreate.
	 */
	private int width;
	private int height;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	width = dm.widthPixels;
    	height = dm.heightPixels;
    	System.out.println("手机屏幕分辨率为："+ width +" × " + height);
    	// 按屏幕分辨率选择布局
    	if ( width==240 & height==320 ) {
    		setContentView(R.layout.low_dpi);
    	}
    	else if ( width==320 & height==480 ) {
    		setContentView(R.layout.middle_dpi);
    	}
    	else if ( (width==480 && height==800) 
    			|| (width==480 & height==854 )
    			|| (width==640 && height==960 )) {
    		setContentView(R.layout.high_dpi);
    	}
    	else {
    		setContentView(R.layout.low_dpi);
    	}
    
        // The statics are zeroed on every onCreate, so a freshly created instance starts with an
        // empty total and history.
        result = 0;
        last_result = 0;
        cache1 = 0;
        cache2 = 0;
        
        previousKey = NONE; //初始化为负数
    	currentKey = NONE; //初始化为负数
    	
    	// At most five decimals are kept, and trailing zeros are dropped. The point is "." in every
    	// locale, so Double.parseDouble can read the shown text back.
    	decimalFormatSmall = new DecimalFormat( "0.#####", new DecimalFormatSymbols(Locale.US) );
        decimalFormatLarge = new DecimalFormat( "0.###E00000", new DecimalFormatSymbols(Locale.US) );
        
        // findviews must come before setListeners, which calls methods on the button fields it
        // fills. buttonIds is read only inside click handlers, so filling it last is still in
        // time.
        findviews();
        setListeners();
    	getIds();
        
    	// Starting at "0" gives the operator listeners a parseable number. numberListener also
    	// replaces a lone "0" instead of appending to it.
    	operandEditText.setText("0");
    	
    	//设置广告
    	initAdContainer(); 
    }
      
    /** 寻找组件 */
    public void findviews() {
    	numButtons[0] = (Button) findViewById(R.id.number0);
    	numButtons[1] = (Button) findViewById(R.id.number1);
    	numButtons[2] = (Button) findViewById(R.id.number2);
    	numButtons[3] = (Button) findViewById(R.id.number3);
    	numButtons[4] = (Button) findViewById(R.id.number4);
    	numButtons[5] = (Button) findViewById(R.id.number5);
    	numButtons[6] = (Button) findViewById(R.id.number6);
    	numButtons[7] = (Button) findViewById(R.id.number7);
    	numButtons[8] = (Button) findViewById(R.id.number8);
    	numButtons[9] = (Button) findViewById(R.id.number9);
    	
    	operandEditText = (EditText) findViewById(R.id.operand); 
    	
    	power2Button = (Button) findViewById(R.id.power2);
    	plusButton = (Button) findViewById(R.id.plus);
    	power3Button = (Button) findViewById(R.id.power3);
    	minusButton = (Button) findViewById(R.id.minus);
    	rootButton = (Button) findViewById(R.id.root);
    	multiplyButton = (Button) findViewById(R.id.multiply);
    	reciprocalButton = (Button) findViewById(R.id.reciprocal);
    	dotButton = (Button) findViewById(R.id.dot);
    	percentButton = (Button) findViewById(R.id.percent);
    	divideButton = (Button) findViewById(R.id.divide);
    	clearButton = (Button) findViewById(R.id.clear);
    	backButton = (Button) findViewById(R.id.back);
    	previousButton = (Button) findViewById(R.id.previous);
    	equalButton = (Button) findViewById(R.id.equal);
    	moreButton = (Button) findViewById(R.id.moreButton);
    }
    
    /**
     * Each button gets its own listener instance. They share nothing except this activity's
     * fields.
     */
    public void setListeners(){
    	power2Button.setOnClickListener(new power2Listener());
    	plusButton.setOnClickListener(new plusListener());
    	power3Button.setOnClickListener(new power3Listener());
    	minusButton.setOnClickListener(new minusListener());
    	rootButton.setOnClickListener(new rootListener());
    	multiplyButton.setOnClickListener(new multiplyListener());
    	reciprocalButton.setOnClickListener(new reciprocalListener());
    	dotButton.setOnClickListener(new dotListener());
    	percentButton.setOnClickListener(new percentListener());
    	divideButton.setOnClickListener(new divideListener());
    	clearButton.setOnClickListener(new clearListener());
    	backButton.setOnClickListener(new backListener());
		previousButton.setOnClickListener(new previousListener());
		equalButton.setOnClickListener(new equalListener());
		moreButton.setOnClickListener(new moreListener());
  	
    	//遍历
    	for(int i=0; i<=9; i++) {
    		// All ten digit keys share one handler class, which tells them apart by view id.
    		numButtons[i].setOnClickListener(new numberListener());
    	}
    }
      	
    /** 获取组件的Id*/
    public void getIds () {
    	   // The order must match numButtons, because the array index is taken as the digit value.
    	   buttonIds[0] = R.id.number0;
           buttonIds[1] = R.id.number1; 
           buttonIds[2] = R.id.number2;               
           buttonIds[3] = R.id.number3;
           buttonIds[4] = R.id.number4;
           buttonIds[5] = R.id.number5;
           buttonIds[6] = R.id.number6;
           buttonIds[7] = R.id.number7;
           buttonIds[8] = R.id.number8;
           buttonIds[9] = R.id.number9;
    }
    
	/*
	 * 得到上一次运行的结果 设置第一个缓冲区放上次结果，第二个缓冲区放当前计算结果
	 */
	public void getLastResult(double result) {
		// Shifts the two-slot history. Starting from 0 and 0: a result of 5 leaves cache1 at 0
		// (the slots were equal), sets cache2 to 5 and gives last_result 0. A next result of 10
		// gives cache1 5, cache2 10 and last_result 5. Passing 10 again copies 10 into cache1, so
		// last_result becomes 10.
		if (cache1 != cache2) {
			cache1 = cache2;
		}
		if (cache2 != result) {
			cache2 = result;
		}
		if (0 == cache1) {
			last_result = 0;
		} else {
			last_result = cache1;
		}
	}
	 
	/** 检查数字,判断小数点后是否有数，有就显示小数，无就显示整数类型*/
	public String check( double result) {
		
		// The cast truncates toward zero and clamps values outside the int range. So 2.0 gives "2"
		// and 1.5 gives "1.5". 3e9 becomes 2147483647, which differs from 3e9, so the output is
		// "3.0E9". NaN casts to 0 and yields "NaN".
		int temp_int = (int)result;
			
			if(temp_int == result) {
				return Integer.toString(temp_int);
			}
			else {
				return Double.toString(result);
			}
	}
	
	/** 大于1E07时使用科学计数法，否则最多保留5位小数*/
	public String format(double result) {
		// 12345678 gives "1.235E00007", while exactly 10000000 is not greater and prints as
		// "10000000". Negative values always use the small pattern, so -20000000 prints as
		// "-20000000".
		if ( result > 10000000 ) {
			return decimalFormatLarge.format( result );
		}
		else {
			return decimalFormatSmall.format( result );
		}
	}
	
	/* 菜单 */
   	public boolean onCreateOptionsMenu(Menu menu) {
   		// The item ids 0, 1 and 2 are the cases matched in onOptionsItemSelected.
   		menu.add(0,0,0,"帮助").setIcon(android.R.drawable.ic_menu_info_details);
   		menu.add(0,1,1,"关于").setIcon(android.R.drawable.ic_menu_compass);
   		menu.add(0,2,2,"退出").setIcon(android.R.drawable.ic_menu_revert);
    	return super.onCreateOptionsMenu(menu);
   	}
    
   	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent ;
    	switch(item.getItemId()) {
    	case 0:    		
    		AlertDialog alertDialog1 =new AlertDialog.Builder(this).create();
			alertDialog1.setTitle("使用帮助");
			alertDialog1.setMessage("使用附加运算功能时，请先输入待计算的数，然后选择相应的计算方法，就可得到计算结果。");
			// The dialog button starts a new CalculatorActivity rather than only dismissing the
			// dialog. The error dialogs further down do the same.
			alertDialog1.setButton("返回", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.setClass(CalculatorActivity.this,CalculatorActivity.class);
					startActivity(intent);
				}
			});
			alertDialog1.show();
			Window window1 = alertDialog1.getWindow();
			// The blur flag is applied to the dialog's window after show().
			window1.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    		break;
    		
    	case 1:
			AlertDialog alertDialog2 = new AlertDialog.Builder(this).create();
			alertDialog2.setTitle("This is a demo app.");
			alertDialog2.setMessage("QQ：123456789");
			
			alertDialog2.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					intent.setClass(CalculatorActivity.this,CalculatorActivity.class);
					startActivity(intent);
				}
			});
			alertDialog2.show();
			Window window2 = alertDialog2.getWindow();
			window2.setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			break;	   
		case 2:
			// Exit sends a HOME intent, which moves the task to the background instead of calling
			// finish().
			intent = new Intent("android.intent.action.MAIN");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			break;
    	}
    	return super.onOptionsItemSelected(item);
    }
    
    /** 用按键退出程序 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Boolean consumed = false;
		Intent intent ;
		// The back key is consumed and goes to the home screen, like the Exit menu item.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			intent = new Intent("android.intent.action.MAIN");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			consumed = true;
		}
		// Returning false leaves the menu key to the framework, which opens the options menu.
		// Other keys also return false and are never passed to super.onKeyDown.
		if(KeyEvent.KEYCODE_MENU == keyCode) {
			consumed = false;
		}
		return consumed;
	}
    
	//数字键
    class numberListener implements OnClickListener  {
    	
		@Override
		public void onClick(View v) {
			// Typing a digit makes the previous button show last_result again instead of cache2.
			clear_flag = false;
			
			int Id = v.getId();
	        for ( int i=0; i<=9; i++) {   
	            if ( Id == buttonIds[i] ) {
	            	// The == test compares references. It works because previousOperation is only
	            	// ever assigned the string literals "operand" and "operator", which Java
	            	// interns. Assigning a built string here would make neither branch match.
	            	if ( "operator" == previousOperation ) {
		  	    	operandEditText.setText ( Integer.toString(i) );
	   	    	    Editable ea = operandEditText.getText();
	                // Moves the cursor to the end so that later typed characters follow the
	                // number.
	                Selection.setSelection(ea,ea.length());
	            	}
	            	else if ( "operand" == previousOperation ) {
		            	// A lone "0" is replaced, so 0 then 5 shows "5". "0." is not equal to "0",
		            	// so it is appended to and becomes "0.5".
		            	if ( operandEditText.getText().toString().equals("0") ) {
			  	    	operandEditText.setText ( Integer.toString(i) );
			   	    	    Editable ea = operandEditText.getText();
			                Selection.setSelection(ea,ea.length());
		            	}
		            	else {
			            operandEditText.setText(operandEditText.getText() + Integer.toString(i));
		   	    	    Editable ea = operandEditText.getText();
		                Selection.setSelection(ea,ea.length());
		            	}
	            	}
	            }
 	        } 	        
	      // Runs even if no id matched, so the next digit appends.
	      previousOperation = "operand";
 

		}    	
    }
    
    class power2Listener implements OnClickListener {

		public void onClick(View arg0) {
			String temp1 = operandEditText.getText().toString();
			// previousOperation is not changed here. If it was "operand", a digit typed next is
			// appended to the squared value. The local result leaves the running total alone.
			double result = Double.parseDouble(temp1);
			// With "12" shown this gives 144. With "5000" the square is 25000000, which exceeds
			// 1e7, so format shows "2.5E00007".
			result = Math.pow(result, 2);
			
			operandEditText.setText(format(result));
			
		}
   	
    }

    /**
     * Works like power2Listener: it cubes the shown value, for example 3 becomes 27, and leaves
     * the running state alone.
     */
    class power3Listener implements OnClickListener {

		public void onClick(View arg0) {
			String temp1 = operandEditText.getText().toString();
			double result = Double.parseDouble(temp1);
			result = Math.pow(result,3);
		    
			operandEditText.setText(format(result));
				
		}  	
    }

    class rootListener implements OnClickListener {

		public void onClick(View arg0) {
			String temp = operandEditText.getText().toString();
			double result = Double.parseDouble(temp);
			result = Math.sqrt(result); //负数开方得到NaN
			// check prints full double precision, unlike format, so 2 shows "1.4142135623730951".
			operandEditText.setText(check(result));
			
		} 	
    }


    class plusListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
		    // Applies the operation pending from the last operator key to the shown number. For 2
		    // + 3 × 4 =: '+' loads 2, '×' adds 3 to give 5, and '=' multiplies by 4 to give 20,
		    // not 14.
		    switch( previousKey ) {
	 		case PLUS:
                result += Double.parseDouble(operandEditText.getText().toString());
                getLastResult( result );
			    break;
		    case MINUS:
		    	result -= Double.parseDouble(operandEditText.getText().toString());
                getLastResult( result );
			    break;
		    case MULTIPLY:
		    	result *= Double.parseDouble(operandEditText.getText().toString());
                getLastResult( result );
			    break;
		    case DIVIDE:
		    	// A zero divisor only raises the alert. result keeps its value, the display code
		    	// below still runs, and PLUS still becomes the pending operation.
		    	if( 0 == Double.parseDouble(operandEditText.getText().toString())) {
	        	    new AlertDialog.Builder(CalculatorActivity.this).setTitle("出错啦！")
        	    	.setMessage("除数不能为0！")
        	    	.setPositiveButton("知道了", new DialogInterface.OnClickListener(){

        	    		@Override
        	    		public void onClick(DialogInterface dialog, int which) {
        	    			Intent intent = new Intent();

        	    			intent.setClass(CalculatorActivity.this,CalculatorActivity.class);
        	    			startActivity(intent);
        	    			
        	    		}}).show();
	 
		    	}
		    	else {
		    		result /= Double.parseDouble(operandEditText.getText().toString());
                    getLastResult( result );
		    	}	
			    break;
		    default:
		    	// With NONE or EQUAL pending, no arithmetic runs. The shown number becomes the new
		    	// total and is not added to the history.
		    	result = Double.parseDouble(operandEditText.getText().toString());
		        break;
			} 
			// After an operator step the display uses format(). When no operator came before, it
			// uses check().
			if(PLUS <= previousKey && previousKey <= DIVIDE) {								
				operandEditText.setText(format(result));
			}			
			else {
				operandEditText.setText(check(result));
			}
			
			// Both keys are set: previousKey drives the next operator press, and currentKey tells
			// '=' what to apply.
			previousKey = PLUS;
			currentKey = PLUS;
			// Makes the next digit replace the shown total instead of extending it.
			previousOperation = "operator";
		}
    }

    class minusListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Same steps as plusListener but leaves MINUS pending. Example: 10 − 4 + shows 6 when
			// '+' is pressed.
			switch( previousKey ) {
				case PLUS:
					result += Double.parseDouble(operandEditText.getText().toString());
					getLastResult( result );
					break;
				case MINUS:
					result -= Double.parseDouble(operandEditText.getText().toString());
					getLastResult( result );
					break;
				case MULTIPLY:
					result *= Double.parseDouble(operandEditText.getText().toString());
                    getLastResult( result );
					break;
				case DIVIDE:
					if( 0 == Double.parseDouble(operandEditText.getText().toString())) {
			        	new AlertDialog.Builder(CalculatorActivity.this).setTitle("出错啦！")
			        	.setMessage("除数不能为0！")
			        	.setPositiveButton("知道了", new DialogInterface.OnClickListener(){

			        		@Override
			        		public void onClick(DialogInterface dialog, int which) {
			        			Intent intent = new Intent();
			        			intent.setClass(CalculatorActivity.this,CalculatorActivity.class);
			        			startActivity(intent);		        			
			        		}}).show();
		 
					}
					else {
						result /= Double.parseDouble(operandEditText.getText().toString());
					    getLastResult( result );
					}	
					break;
				default:
					result = Double.parseDouble(operandEditText.getText().toString());
					break;
			} 
			if(PLUS <= previousKey && previousKey <= DIVIDE) {								
				operandEditText.setText(format(result));
			}			
			else {
				operandEditText.setText(check(result));
			}
			
			previousKey = MINUS;
			currentKey = MINUS;
			previousOperation = "operator";
		}

    }

    class multiplyListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Same steps as plusListener but leaves MULTIPLY pending.
			switch( previousKey ) {
				case PLUS:
					result += Double.parseDouble(operandEditText.getText().toString());
					getLastResult( result );
					break;
				case MINUS:
					result -= Double.parseDouble(operandEditText.getText().toString());
					getLastResult( result );
					break;
				case MULTIPLY:
					result *= Double.parseDouble(operandEditText.getText().toString());
                    getLastResult( result );
					break;
				case DIVIDE:
					if( 0 == Double.parseDouble(operandEditText.getText().toString())) {
			        	new AlertDialog.Builder(CalculatorActivity.this).setTitle("出错啦！")
			        	.setMessage("除数不能为0！")
			        	.setPositiveButton("知道了", new DialogInterface.OnClickListener(){

			        		@Override
			        		public void onClick(DialogInterface dialog, int which) {
			        			Intent intent = new Intent();
			        			intent.setClass(CalculatorActivity.this,CalculatorActivity.class);
			        			startActivity(intent);		        			
			        		}}).show();
		 
					}
					else {
						result /= Double.parseDouble(operandEditText.getText().toString());
					    getLastResult( result );
					}	
					break;
				default:
					result = Double.parseDouble(operandEditText.getText().toString());
					break;
			} 
			if(PLUS <= previousKey && previousKey <= DIVIDE) {								
				operandEditText.setText(format(result));
			}			
			else {
				operandEditText.setText(check(result));
			}
			
			previousKey = MULTIPLY;
			currentKey = MULTIPLY;
			previousOperation = "operator";
		}

    }

    class divideListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			
			// Same steps as plusListener but leaves DIVIDE pending. The zero check runs only when
			// a division is already pending.
			switch( previousKey ) {
				case PLUS:
					result += Double.parseDouble(operandEditText.getText().toString());
					getLastResult( result );
					break;
				case MINUS:
					result -= Double.parseDouble(operandEditText.getText().toString());
					getLastResult( result );
					break;
				case MULTIPLY:
					result *= Double.parseDouble(operandEditText.getText().toString());
                    getLastResult( result );
					break;
				case DIVIDE:
					if( 0 == Double.parseDouble(operandEditText.getText().toString())) {
			        	new AlertDialog.Builder(CalculatorActivity.this).setTitle("出错啦！")
			        	.setMessage("除数不能为0！")
			        	.setPositiveButton("知道了", new DialogInterface.OnClickListener(){

			        		@Override
			        		public void onClick(DialogInterface dialog, int which) {
			        			Intent intent = new Intent();
			        			intent.setClass(CalculatorActivity.this,CalculatorActivity.class);
			        			startActivity(intent);		        			
			        		}}).show();
		 
					}
					else {
						result /= Double.parseDouble(operandEditText.getText().toString());
					    getLastResult( result );
					}	
					break;
				default:
					result = Double.parseDouble(operandEditText.getText().toString());
					break;
			} 
			if(PLUS <= previousKey && previousKey <= DIVIDE) {								
				operandEditText.setText(format(result));
			}			
			else {
				operandEditText.setText(check(result));
			}
			previousKey = DIVIDE;
			currentKey = DIVIDE;
			previousOperation = "operator";
			
			
		}
    	
    }
    
    class equalListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
            // Once '=' has completed, pressing it again does nothing until an operator, C or the
            // previous button changes previousKey. Example: 7 ÷ 2 = shows 3.5, and a second '='
            // leaves it.
            if( EQUAL != previousKey) {
		    // The four tests are separate ifs, but currentKey does not change inside them, so at
		    // most one runs.
		    if( PLUS == currentKey ) {
		       	result += Double.parseDouble(operandEditText.getText().toString());
                operandEditText.setText(format(result));
			       getLastResult( result );
				   previousKey = EQUAL;  //设置前一个键为“=”
			}
			
			if( MINUS == currentKey ) {
			  	result -= Double.parseDouble(operandEditText.getText().toString());
                operandEditText.setText(format(result));
		    	getLastResult( result );
				previousKey = EQUAL;
			}
			if( MULTIPLY == currentKey ) {
		    	result *= Double.parseDouble(operandEditText.getText().toString());
                operandEditText.setText(format(result));
		    	getLastResult( result );
				previousKey = EQUAL;
			}
			
			if( DIVIDE == currentKey ) {
				// On a zero divisor previousKey is not set to EQUAL. Typing another divisor and
				// pressing '=' again retries the division.
				if( 0 == Double.parseDouble(operandEditText.getText().toString())) {
		        	new AlertDialog.Builder(CalculatorActivity.this).setTitle("出错啦！")
		        	.setMessage("除数不能为0！")
		        	.setPositiveButton("知道了", new DialogInterface.OnClickListener(){

		        		@Override
		        		public void onClick(DialogInterface dialog, int which) {
		        			Intent intent = new Intent();
		        			intent.setClass(CalculatorActivity.this,CalculatorActivity.class);
		        			startActivity(intent);		        			
		        		}}).show();
	 
				}
				else {
					result /= Double.parseDouble(operandEditText.getText().toString());
					getLastResult(result);
					operandEditText.setText(format(result));
				    previousKey = EQUAL;
				}	
			}			
				
				// Set even when currentKey is NONE and nothing was computed, so the next digit
				// replaces the shown number.
				previousOperation = "operator";
			    }
			}
		
    }

    class percentListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			String temp = operandEditText.getText().toString();
			// Divides the shown value by 100, for example 50 becomes 0.5. previousOperation is not
			// changed, so a following digit appends to the result.
			double percent = Double.parseDouble(temp) / 100;
		
			operandEditText.setText(format(percent));

		}
    }
 
 
    class dotListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			Boolean isIncludeBoolean = false;
			// After an operator the point starts a new number, "0.".
			if ( "operator" == previousOperation ) {
				operandEditText.setText("0");
				previousOperation = "operand";
			}
			/** 检查字符串里是否包含“.”*/
			for(int i=0; i<operandEditText.getText().length(); i++) {
				if ('.' == operandEditText.getText().charAt(i)) {
					isIncludeBoolean = true;
					break;
				}    			
			}
			
			// "12" becomes "12.". If a point is already present, the press is ignored.
			if (!isIncludeBoolean) {
				/** 设置字符串，在原有的基础上增加“.” */
				operandEditText.setText(operandEditText.getText() + ".");
			    Editable ea = operandEditText.getText();
			    Selection.setSelection(ea,ea.length());
			} 	
	
		}
    }

    class reciprocalListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			String temp = operandEditText.getText().toString();
			double result = Double.parseDouble(temp);
			// Floating-point division does not throw, so 1/0 gives Infinity, which check shows as
			// "Infinity". 4 gives "0.25".
			result = 1 / result;
			operandEditText.setText(check(result));
			
		}
    }

    class clearListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			// Resets the pending operation and total but keeps cache1, cache2 and last_result.
			// clear_flag makes the previous button show cache2 afterwards.
			operandEditText.setText("0");
			clear_flag = true;
			result = 0;
			previousKey = NONE;
			currentKey = NONE;
			previousOperation = "operand";
		}
   	
    }

    class backListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
			
			String string = operandEditText.getText().toString();
			// "123" becomes "12" and "0.5" becomes "0.". "-5" becomes "0" because the character
			// before the last is '-'.
			int last = string.length();
			String temp;
			// Deleting the last remaining character, or leaving no number (a lone "-", or part of NaN,
			// Infinity or an exponent), leaves "0" rather than text that cannot be parsed.
			if (last > 1 && (Character.isDigit(string.charAt(last-2)) || '.' == string.charAt(last-2))) {
			    temp = string.substring(0,last-1);
			}
			else {
				temp = "0";
			}
			operandEditText.setText(temp);

		}    	
    }
    
    class previousListener implements OnClickListener {

		@Override
		public void onClick(View arg0) {
            // After C it shows cache2, the newest recorded result; otherwise it shows last_result,
            // the one before it. Example: 2 + 3 = gives 5, then × 2 = gives 10, and this button
            // shows 5. After C it shows 10.
            if(clear_flag) {
		        operandEditText.setText(format(cache2));
			}
			else {
	            operandEditText.setText(format(last_result));
			}
			// Clearing both keys makes the next operator take the recalled number as the new
			// total.
			previousKey = NONE;
			currentKey = NONE;
			previousOperation = "operator";
		}   	
    }
    
	class moreListener implements OnClickListener {
		public void onClick(View arg0) {
				// The list order defines the which index used below: 0–2 are sin, cos and tan; 3–5
				// are their inverses; 6 is π; 7 is e; 8 is exp; 9 is ln.
				new AlertDialog.Builder(CalculatorActivity.this).setTitle("请选择一种计算方法").setItems(new CharSequence[]{
				"正弦值：sin x","余弦值：cos x",
				"正切值：tan x","反正弦值：arcsin x",
				"反余弦值：arccos x","反正切值：arctan x",
				"圆周率：PI","自然对数：e",
				"自然对数e的x次方：exp","以e为底的对数：ln x"}, new DialogInterface.OnClickListener(){
							public void onClick(DialogInterface dialog, int which) {
								// The local result leaves the running total of a pending operation alone.
								double result;
								// None of these cases change previousKey, so a pending operation
								// uses the function result as its operand. 2 + sin 30 = gives 2.5.
								switch(which) {
								case 0:
				           			result = Double.parseDouble(operandEditText.getText().toString());								
			            			// The input is read in degrees. sin 30 gives
			            			// 0.49999999999999994, which format shows as "0.5".
			            			result = Math.toRadians(result);
				                    result = Math.sin(result);
				                    getLastResult( result );
				                    operandEditText.setText(format(result));
				                    previousOperation = "operator";
			                        break;
								case 1:
				            		result = Double.parseDouble(operandEditText.getText().toString());
				                    
				            	    result = Math.toRadians(result);
				                    result = Math.cos(result);
				                    getLastResult( result );
				                    operandEditText.setText(format(result));
				                    previousOperation = "operator";
			                        break;
			                    case 2:
		                	    	result = Double.parseDouble(operandEditText.getText().toString());
				                	// Any odd multiple of 90 degrees, such as 90 or -270, is
				                	// rejected before Math.tan is called.
				                	if (result % 90 == 0 && result % 180 != 0) {
			        	            	new AlertDialog.Builder(CalculatorActivity.this).setTitle("出错啦！")
			        	                .setMessage("正切值无意义！")
			        	                .setPositiveButton("知道了", new DialogInterface.OnClickListener(){
			        		               @Override
			        		               public void onClick(DialogInterface dialog, int which) {
			        				           Intent intent = new Intent();
				        			           intent.setClass(CalculatorActivity.this,CalculatorActivity.class);
				        			           startActivity(intent);			        			
			        		               }}).show();
				               	    }
				                	else {
				            	        result = Math.toRadians(result);
				                	    result = Math.tan(result);	
				                	    getLastResult( result );
				            	        operandEditText.setText(format(result));
				                	    previousOperation = "operator";
				                	}
		        				    break;
		        				    
			                    case 3:
		                		    result = Double.parseDouble(operandEditText.getText().toString());
				            	    // Inverse results are converted to degrees. Math.asin returns
				            	    // NaN for input outside -1 to 1, and no alert checks for that
				            	    // here.
				            	    result = Math.asin(result);
				            	    result = Math.toDegrees(result);
				            	    getLastResult( result );
		        	                operandEditText.setText(format(result));
		        	                previousOperation = "operator";
					                break;
                           		case 4:
				            	    result = Double.parseDouble(operandEditText.getText().toString());
				            	    result = Math.acos(result);
				            	    result = Math.toDegrees(result);
				            	    getLastResult( result );
				                    operandEditText.setText(format(result));
				                    previousOperation = "operator";
				                    break;
		    	                case 5:
		    	                	result = Double.parseDouble(operandEditText.getText().toString());
				            	    result = Math.atan(result);
				            	    result = Math.toDegrees(result);
				            	    getLastResult( result );
				                    operandEditText.setText(format(result));
				                    previousOperation = "operator";
				                    break;
		    	                case 6:
		    	                	// The constants ignore the shown text and replace it.
		    	                	result = Math.PI;
				                    operandEditText.setText(format(result));
			    	                getLastResult( result );
				            	    previousOperation = "operator"; 
		                            break;
		    	                case 7:
			    	                result = Math.E;
				                    operandEditText.setText(format(result));
				                    getLastResult( result );
				                    previousOperation = "operator";
				                    break;
		    	                case 8:
		    	                	result = Double.parseDouble(operandEditText.getText().toString());
				            	    result = Math.exp(result);
				            	    getLastResult( result );
				                    operandEditText.setText(format(result));
				                    previousOperation = "operator";
				                    break;
		    	                case 9:
		    	                	result = Double.parseDouble(operandEditText.getText().toString());
				            	    // Math.log gives -Infinity for 0 and NaN for negative input.
				            	    // Both raise the alert, and the display stays unchanged.
				            	    result = Math.log(result);
				            	    if (Double.isInfinite(result) || Double.isNaN(result)) {
			        	            	new AlertDialog.Builder(CalculatorActivity.this).setTitle("出错啦！")
			        	                .setMessage("请输入一个正数！")
			        	                .setPositiveButton("知道了", new DialogInterface.OnClickListener(){
			        		               @Override
			        		               public void onClick(DialogInterface dialog, int which) {
			        				           Intent intent = new Intent();
				        			           intent.setClass(CalculatorActivity.this,CalculatorActivity.class);
				        			           startActivity(intent);			        			
			        		               }}).show();
				            	    }				            	    	
				            	    else {
				            	        getLastResult( result );
				                    	operandEditText.setText(format(result));
				                    	previousOperation = "operator";
				                    }
				                    break;
									}													
								}}).show();
		}
	}	

    /** 广告设置*/
	private void initAdContainer() {
		// Needs a LinearLayout with id ad_container in every layout that onCreate can choose.
		LinearLayout container = (LinearLayout) this.findViewById(R.id.ad_container);
		AdView ad = new AdView(this);
    	ad.setResId("YOUR_AD_RES_ID");
    	ad.setRefreshInterval(30); //设置刷新间隔
    	// The refresh interval and transition type are passed as raw numbers to the imported
    	// AdView.
    	ad.setTransitionType(6);
        container.addView(ad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    	// The callbacks only print to standard output and do not change the calculator state. The
    	// listener is attached before requestAd is called.
    	ad.setListener(new AdView.AdListener() {

			@Override
			public void onAdClicked() {
				System.out.println("点击了");
				
			}

			@Override
			public void onAdLoadFailed() {
				System.out.println("加载失败");
				
			}

			@Override
			public void onAdLoaded() {
				System.out.println("加载成功");
				
			}

			@Override
			public void onExitButtonClicked() {
				System.out.println("全屏广告关闭");
				
			}
    	});
    	
    	ad.requestAd(); //请求广告
	}   	
}
