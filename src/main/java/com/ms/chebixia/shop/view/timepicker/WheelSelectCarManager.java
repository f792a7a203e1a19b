/*
 * Lets the user pick a seven-character plate number on seven wheels: a province abbreviation, a
 * letter, then five digits or letters. The constructor finds and fills all the wheels at once.
 * initCarNumber can then move them to match an existing number. getSelectCarNumber reads the
 * positions back by indexing the same arrays the adapters were built from, so those arrays and the
 * adapters must stay in step.
 */
package com.ms.chebixia.shop.view.timepicker;

import android.view.View;

import com.framework.app.component.utils.LoggerUtil;
import com.ms.chebixia.shop.R;

import org.apache.commons.lang.ArrayUtils;

public class WheelSelectCarManager {
	
	/**
	 * Log tag
	 */
	private static final String TAG = WheelSelectCarManager.class.getSimpleName();
	private WheelView wheelView1;
	private WheelView wheelView2;
	private WheelView wheelView3;
	private WheelView wheelView4;
	private WheelView wheelView5;
	private WheelView wheelView6;
	private WheelView wheelView7;
	private View contentView ;
	/**
	 * Height used only to size the wheel text when the wheels are built.
	 */
	private int screenheight; 
	
	/**
	 * 默认省Data
	 */
	private static final String[] DATA_PROVINCE = new String[]{"川", "贵", "津", "沪", "渝", "京",
			"新", "藏", "宁", "桂", "黑", "吉", "辽", "晋", "冀",
			"青", "鲁", "豫", "苏", "皖", "浙", "闽", "赣", "湘",
			"鄂", "粤", "琼", "甘", "陕", "滇", "蒙"};
	
	/**
	 * 默认市Data
	 */
	private static final String[] DATA_CITY = new String[]{"A", "B", "C", "D", "E", "F", "G","H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	
	/**
	 * 默认数字或字母Data
	 */
	private static final String[] DATA_ALPHA_OR_NUMBER = new String[] { "0", "1", "2", "3",
			"4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
			"K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	
/**
 * A plate given to initCarNumber must have exactly this many chars; any other length is ignored.
 */
private static final int CAR_NUMBER_SIZE = 7;
	
	public WheelSelectCarManager(View contentView, int screenheight) {
		super();
		this.contentView = contentView;
		this.screenheight = screenheight;
		intiCarNumberDatas();
	}
	
	private void intiCarNumberDatas(){
		wheelView1 = (WheelView) contentView.findViewById(R.id.num1);
		ArrayWheelAdapter<String> numberAdapter1 = new ArrayWheelAdapter<String>(DATA_PROVINCE);
		wheelView1.setAdapter(numberAdapter1);
		wheelView2 = (WheelView) contentView.findViewById(R.id.num2);
		ArrayWheelAdapter<String> numberAdapter2 = new ArrayWheelAdapter<String>(DATA_CITY);
		wheelView2.setAdapter(numberAdapter2);
		// A single adapter object is shared by wheels 3 to 7.
		ArrayWheelAdapter<String> numberAdapter3 = new ArrayWheelAdapter<String>(DATA_ALPHA_OR_NUMBER);
		wheelView3 = (WheelView) contentView.findViewById(R.id.num3);
		wheelView3.setAdapter(numberAdapter3);
		wheelView4 = (WheelView) contentView.findViewById(R.id.num4);
		wheelView4.setAdapter(numberAdapter3);
		wheelView5 = (WheelView) contentView.findViewById(R.id.num5);
		wheelView5.setAdapter(numberAdapter3);
		wheelView6 = (WheelView) contentView.findViewById(R.id.num6);
		wheelView6.setAdapter(numberAdapter3);
		wheelView7 = (WheelView) contentView.findViewById(R.id.num7);
		wheelView7.setAdapter(numberAdapter3);
		// Integer division happens first: 1280 gives 12 * 3 = 36.
		int textSize = (int) (screenheight / 100 * 3);
		wheelView1.TEXT_SIZE = textSize;
		wheelView2.TEXT_SIZE = textSize;
		wheelView3.TEXT_SIZE = textSize;
		wheelView4.TEXT_SIZE = textSize;
		wheelView5.TEXT_SIZE = textSize;
		wheelView6.TEXT_SIZE = textSize;
		wheelView7.TEXT_SIZE = textSize;
	}
	
	/**
	 * 依据车牌号初始化 WheelView Current Item值
	 * @param wheelView
	 * @param code
	 * @param codeArray
	 */
	private void initWheelViewCurrentItem(WheelView wheelView ,String code, String[] codeArray){
		LoggerUtil.d(TAG, "initWheelViewCurrentItem code = " + code);
		int index = 0;
		if(wheelView != null){
			// ArrayUtils.indexOf returns -1 when code is absent, and that case falls back to index
			// 0, the array's first entry.
			index = ArrayUtils.indexOf(codeArray,code);
			index =  -1 ==index ? 0 : index;
			wheelView.setCurrentItem(index);
		}
	}
	
	/**
	 * 依据车牌号初始化 WheelView Current Item值
	 * @param carNumber
	 */
	public void initCarNumber(String carNumber){
		// Each char is looked up in its own wheel's array. For 京A12345, 京 is index 5 of
		// DATA_PROVINCE, A is index 0 of DATA_CITY and 1 is index 1 of DATA_ALPHA_OR_NUMBER. A
		// lowercase letter matches nothing and selects the first entry.
		if(carNumber != null && CAR_NUMBER_SIZE == carNumber.length()){
			char[] carNumbers = carNumber.toCharArray();
			initWheelViewCurrentItem(wheelView1, String.valueOf(carNumbers[0]), DATA_PROVINCE);
			initWheelViewCurrentItem(wheelView2, String.valueOf(carNumbers[1]), DATA_CITY);
			initWheelViewCurrentItem(wheelView3, String.valueOf(carNumbers[2]), DATA_ALPHA_OR_NUMBER);
			initWheelViewCurrentItem(wheelView4, String.valueOf(carNumbers[3]), DATA_ALPHA_OR_NUMBER);
			initWheelViewCurrentItem(wheelView5, String.valueOf(carNumbers[4]), DATA_ALPHA_OR_NUMBER);
			initWheelViewCurrentItem(wheelView6, String.valueOf(carNumbers[5]), DATA_ALPHA_OR_NUMBER);
			initWheelViewCurrentItem(wheelView7, String.valueOf(carNumbers[6]), DATA_ALPHA_OR_NUMBER);
		}	
	}
	
	public String getSelectCarNumber(){
		// Each wheel index maps back into the array its adapter was built from. Every entry is one
		// character, so the result is always seven characters long.
		String province = DATA_PROVINCE[wheelView1.getCurrentItem()];
		String city = DATA_CITY[wheelView2.getCurrentItem()];
		String number1 = DATA_ALPHA_OR_NUMBER[wheelView3.getCurrentItem()];
		String number2 = DATA_ALPHA_OR_NUMBER[wheelView4.getCurrentItem()];
		String number3 = DATA_ALPHA_OR_NUMBER[wheelView5.getCurrentItem()];
		String number4 = DATA_ALPHA_OR_NUMBER[wheelView6.getCurrentItem()];
		String number5 = DATA_ALPHA_OR_NUMBER[wheelView7.getCurrentItem()];
		String selectCarNumber = province + city + number1 + number2 + number3 +number4 + number5;
		return selectCarNumber;
	}
}
