/*
 * Holds what is recorded about one form widget: its entered text, name, id, type, ordering, dwell
 * time, hint, input type, on-page location and action. Every getter except getHint and
 * getTimeLength returns an empty string in place of null. Instances sort by dwell time.
 * setInputType turns an integer code into a name by looking it up in two parallel tables that the
 * constructor builds for each instance.
 */
package symeto.appdataanalysis.entity;

public class FormWidgetData implements Comparable<FormWidgetData> {

	/**
	 * 输入的内容
	 */
	private String inputText;

	/**
	 * 控件名称
	 */
	private String inputName;

	/**
	 * 控件的ID，无ID时为控件的name属性值
	 */
	private String IdStr;

	/**
	 * 控件类型
	 */
	private String widgetType;

	/**
	 * 控件的排序位置
	 */
	private String ranking;

	/**
	 * 停留时长
	 */
	private long timeLength;

	/**
	 * 控件的提示文字
	 */
	private String hint;

	/**
	 * 输入类型
	 */
	private String inputType;

	/**
	 * 在页面中的位置（x,y）
	 */
	private String widgetLocation;

	private String action;

	@Override
	public int compareTo(FormWidgetData another) {
		// Orders ascending by dwell time through the sign of the difference, so 300 against 100
		// gives 200 and the first object sorts after the second.
		return (int) (this.getTimeLength() - another.getTimeLength());
	}

	public String getRanking() {
		return ranking == null ? "" : ranking;
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
	}

	public String getWidgetType() {
		return widgetType == null ? "" : widgetType;
	}

	public void setWidgetType(String widgetType) {
		this.widgetType = widgetType;
	}

	public String getIdStr() {
		return IdStr == null ? "" : IdStr;
	}

	public void setIdStr(String idStr) {
		this.IdStr = idStr;
	}

	public String getInputName() {
		return inputName == null ? "" : inputName;
	}

	public void setInputName(String inputName) {
		this.inputName = inputName;
	}

	public String getInputText() {
		return inputText == null ? "" : inputText;
	}

	public void setInputText(String inputText) {
		this.inputText = inputText;
	}

	public long getTimeLength() {
		return timeLength;
	}

	public void setTimeLength(long timeLength) {
		this.timeLength = timeLength;
	}

	/**
	 * Unlike the other String getters, this returns the stored value as is, so it can be null.
	 */
	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getInputType() {
		return inputType == null ? "" : inputType;
	}

	/**
	 * If the code is not found in inputTypeInt, the previous inputType is kept, so getInputType
	 * still returns "" when no match was ever set; passing 0x00000001 matches index 1 and stores
	 * "text".
	 */
	public void setInputType(int inputType) {
		// Both tables have 39 entries, and index i in one pairs with index i in the other. An
		// entry added to only one table would break the pairing.
		for (int i = 0; i < inputTypeInt.length; i++) {
			if (inputType == inputTypeInt[i]) {
				this.inputType = inputTypeStr[i];
			}
		}
	}

	/**
	 * Integer codes looked up by setInputType; the matching name sits at the same index in
	 * inputTypeStr.
	 */
	private int[] inputTypeInt;

	private String[] inputTypeStr;

	/**
	 * Builds both lookup tables afresh for every instance, so a new object can map codes at once.
	 */
	public FormWidgetData() {
		inputTypeInt = new int[] { 0, 0x00000001, 0x00001001, 0x00002001,
				0x00004001, 0x00008001, 0x00010001, 0x00020001, 0x00040001,
				0x00080001, 0x00000011, 0x00000021, 0x00000031, 0x00000041,
				0x00000051, 0x00000061, 0x00000071, 0x00000081, 0x00000091,
				0X000000a1, 0X000000b1, 0X000000c1, 0X000000d1, 0X000000e1,
				0x00000002, 0x00001002, 0x00002002, 0x00000012, 0X00000003,
				0X00000004, 0X00000014, 0X00000024 // 数字
				, 0X00000066, 0X00000067, 0X00000068, 0X00000069, 0X0000006a,
				0X0000006b, 0X0000006c // 按钮
		};
		inputTypeStr = new String[] { "none", "text", "textCapCharacters",
				"textCapWords", "textCapSentences", "textAutoCorrect",
				"textAutoComplete", "textMultiLine", "textImeMultiLine",
				"textNoSuggestions", "textUri", "textEmailAddress",
				"textEmailSubject", "textShortMessage", "textLongMessage",
				"textPersonName", "textPostalAddress", "textPassword",
				"textVisiblePassword", "textWebEditText", "textFilter",
				"textPhonetic", "textWebEmailAddress", "textWebPassword",
				"number", "numberSigned", "numberDecimal", "numberPassword",
				"phone", "datetime", "date", "time", // 数字
				"Button", "CheckBox", "RadioButton", "ToggleButton",
				"ImageView", "ImageButton", "TextView" // 按钮
		};

	}

	public String getWidgetLocation() {
		return widgetLocation == null ? "" : widgetLocation;
	}

	public void setWidgetLocation(String widgetLocation) {
		this.widgetLocation = widgetLocation;
	}

	public String getAction() {
		return action == null ? "" : action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
