/*
 * Draws a scrollable weekly class timetable: seven day columns across the top, numbered period
 * rows down the left, and a coloured rounded block for each course. refresh loads the term state,
 * period times and course rows through MURP_SQLite_Tools and builds data, a list of day columns
 * each holding one Node per period row. onDraw paints that grid shifted by the scroll offset
 * worldX/worldY. Touches go to a GestureDetector: drags call move, which clamps the offset to the
 * grid edges; flings start a Timer whose ticks post to a Handler that keeps moving at a decaying
 * speed; a tap maps to a Node that opens the course detail activity. refresh must run before the
 * grid has any rows, since weeks starts at zero.
 */
package telnera.ui.view;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.garrotec.student.u10697.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import telnera.Custom_Test;
import telnera.db.MURP_Click_Sum;
import telnera.db.MURP_SQLite_Helper;
import telnera.db.MURP_SQLite_Tools;
import telnera.logic.MURP_Task;
import telnera.ui.activity.MURP_School_Course_Information;
import telnera.util.custom.Custom_String;

public class MURP_School_Schedule_Timetable_View extends View implements View.OnTouchListener,
		GestureDetector.OnGestureListener {
	// 左侧日期栏宽度,顶部星期栏高度,放大尺寸
	private float DatePanelWidth = 0, WeekPanelHeight = 0, scale = 1;
	/**
	 * lessons is the column count, matching the seven day labels in drawWeekPanel; weeks is the
	 * row count, read from "sectioncount" in refresh; weeksNumber stays 1, so the grid has lessons
	 * * weeksNumber columns.
	 */
	private int lessons = 7, weeksNumber = 0, weeks = 0;
	private float LessonWidth = 0, LessonHeight = 0; // 课表单元格宽度，高度
	/**
	 * Cancelled on touch down and again once the fling speed has decayed.
	 */
	public Timer timer; // 实现惯性滑动的定时器
	// 手势控制
	private GestureDetector detector;
	// 拖拽速率
	private float velocityX, velocityY;
	// 课表的滚动偏移
	private float worldX, worldY;
	private int widthIndex = 0, heightIndex = 0; // 首个可见行(节次),首个可见列
	// 画图画笔
	private Paint LinePaint, RectPaint;
	private TextPaint TextDrawPaint;
	/**
	 * Reused by onSingleTapUp to hold the tapped column in x and the row in y, or -1 when the tap
	 * lands on a header panel.
	 */
	private Point point;
	/**
	 * Scratch rectangle overwritten by each draw helper, so its value only lasts within one call.
	 */
	private RectF interimRect;
	private String interimString;
	private StaticLayout layout;
	private Paint.FontMetrics fontMetrics;
	float fontHeight, textBaseY;
	float rate;
	public Context context; // 当前界面
	private int height, width;  // 课表高度，宽度
	/**
	 * Chosen by column index modulo lessons, so every course on a given weekday gets the same
	 * colour; colo6 and colo7 repeat colo2 and colo3.
	 */
	private final String colo1 = "#DAA653", colo2 = "#E394AB", colo3 = "#F87389", colo4 = "#7FB4CF", colo5 = "#5CAC6D",
			        colo6 = "#E394AB", colo7 = "#F87389";
	private int type;
	private ArrayList<HashMap<String, Object>> schoolcalendars;
	private ArrayList<HashMap<String, Object>> schoolschedule;
	/**
	 * Outer index is the day column and inner index the period row; refresh builds it.
	 */
	private ArrayList<ArrayList<Node>> data;
	private float timetabletx = 0, timetablety = 0;
	/**
	 * Set from "schoolyear" in refresh and sent as the "xiaoli" extra when a cell is clicked.
	 */
	private String academicyear;
	/**
	 * 初始化
	 * 
	 * @param _context
	 * @param type
	 */
	public MURP_School_Schedule_Timetable_View(Context _context, int type) {
		super(_context);
		context = _context;
		// A zero in these shared MURP_Task sizes means unset, so defaults are filled in, with the
		// larger set used for screens 1200 px or taller; height is the room left after the four
		// bars, e.g. 854 - (75+94+56+38) = 591.
		if (MURP_Task.screenHeight == 0)
			MURP_Task.screenHeight = 854;
		if (MURP_Task.maintitletab == 0)
			MURP_Task.maintitletab = MURP_Task.screenHeight < 1200 ? 75 : 82;
		if (MURP_Task.mainfloortab == 0)
			MURP_Task.mainfloortab = MURP_Task.screenHeight < 1200 ? 94 : 102;
		if (MURP_Task.scheduletab == 0)
			MURP_Task.scheduletab = MURP_Task.screenHeight < 1200 ? 56 : 62;
		if (MURP_Task.maintabstatusbar == 0)
			MURP_Task.maintabstatusbar = MURP_Task.screenHeight < 1200 ? 38 : 41;
		height = MURP_Task.screenHeight
						- (MURP_Task.maintitletab + MURP_Task.mainfloortab + MURP_Task.scheduletab + MURP_Task.maintabstatusbar);
		width = MURP_Task.screenWidth;
		this.type = type;
		init();
	}

	/**
	 * 功能： 初始化
	 */
	public void init() {
		LinePaint = new Paint(); // 定义画笔
		LinePaint.setFakeBoldText(false);
		LinePaint.setAntiAlias(false);
		LinePaint.setStrokeWidth(0);
		LinePaint.setColor(Color.rgb(80, 80, 80));
		TextDrawPaint = new TextPaint();
		TextDrawPaint.setFakeBoldText(true);
		TextDrawPaint.setAntiAlias(true);
		TextDrawPaint.setColor(Color.BLACK);
		// Every cell size below derives from this text size, which is 16 at a 480 px wide screen:
		// DatePanelWidth 16, LessonHeight 80 and LessonWidth (480-16)/7, truncated to 66.
		int textSize = (int) ((width / 480f) * 16);
		TextDrawPaint.setTextSize(textSize);
		TextDrawPaint.setTextAlign(Paint.Align.CENTER);
		RectPaint = new Paint(); // 定义画笔
		RectPaint.setFakeBoldText(false);
		RectPaint.setAntiAlias(false);
		RectPaint.setStrokeWidth(0);
		setKeepScreenOn(true);
		// 设置抗锯齿
		RectPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		DatePanelWidth = textSize;
		LessonHeight = textSize * 5;
		weeksNumber = 1;
		WeekPanelHeight = 40;
		LessonWidth = (int) ((width - DatePanelWidth) / lessons);
		data = new ArrayList<ArrayList<Node>>();
		// onTouch forwards every event to this detector, which calls back into the listener
		// methods below.
		detector = new GestureDetector(this);
		// 触摸屏是否支持长按操作
		detector.setIsLongpressEnabled(true);
		setOnTouchListener(this);
		// 允许长按
		this.setLongClickable(true);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);
		// First visible row and column from the scroll offset; e.g. worldY -200, WeekPanelHeight
		// 40 and LessonHeight 80 give (200-40)/80 = 2, so the row labels start at 3; widthIndex
		// holds rows and heightIndex holds columns.
		widthIndex = (int) ((-WeekPanelHeight - worldY) / LessonHeight);
		heightIndex = (int) ((-worldX - DatePanelWidth) / LessonWidth);
		// The grid is drawn first so the white rectangles can then cover whatever has scrolled
		// under the left and top panels before their labels are drawn.
		drawData(canvas);
		// 左侧坐标轴
		RectPaint.setColor(Color.WHITE);
		canvas.drawRect(0, WeekPanelHeight, DatePanelWidth, height, RectPaint);
		drawDatePanel(canvas);
		// 顶部
		canvas.drawRect(0, 0, width, WeekPanelHeight, RectPaint);
		drawWeekPanel(canvas);
		// Requests the next frame at once, so offsets changed by move or the Handler appear
		// without any other invalidate call.
		postInvalidate(0, 0, width, height);
	}

	private void drawText(Canvas c, String text, float left, float top, float right, float bottom) {
		LinePaint.setColor(getResources().getColor(R.color.StringColo));
		LinePaint.setStrokeWidth(2);
		c.drawLine(left - 1, bottom, right + 1, bottom, LinePaint);
		if (!text.equals("")) {
			fontMetrics = RectPaint.getFontMetrics();
			fontHeight = fontMetrics.bottom - fontMetrics.top;
			// Equals (top + bottom + fontHeight) / 2, the cell midpoint lowered by half the font
			// height, with metrics taken from RectPaint.
			textBaseY = top + bottom - ((top + bottom - fontHeight) / 2);
			TextDrawPaint.setColor(getResources().getColor(R.color.StringColo));
			c.drawText(text, (right + left) / 2, textBaseY, TextDrawPaint);
		}
	}

	/**
	 * 画颜色方块
	 */
	private void drawText(Canvas c, String text, RectF rect, int coloIndex, int classLength) {
		interimRect = null;
		if ((coloIndex % lessons) == 0) {
			RectPaint.setColor(Color.parseColor(colo1));
		} else if ((coloIndex % lessons) == 1) {
			RectPaint.setColor(Color.parseColor(colo2));
		} else if ((coloIndex % lessons) == 2) {
			RectPaint.setColor(Color.parseColor(colo3));
		} else if ((coloIndex % lessons) == 3) {
			RectPaint.setColor(Color.parseColor(colo4));
		} else if ((coloIndex % lessons) == 4) {
			RectPaint.setColor(Color.parseColor(colo5));
		} else if ((coloIndex % lessons) == 5) {
			RectPaint.setColor(Color.parseColor(colo6));
		} else if ((coloIndex % lessons) == 6) {
			RectPaint.setColor(Color.parseColor(colo7));
		}
		interimRect = null;
		// An 8 px inset on each side leaves a gap between neighbouring blocks.
		interimRect = new RectF(rect.left + 8, rect.top + 8, rect.right - 8, rect.bottom - 8);
		c.drawRoundRect(interimRect, 10, 10, RectPaint);
		TextDrawPaint.setColor(Color.WHITE);
		// A one-period block keeps 5 characters, e.g. "Physics@B2" becomes "Physi..."; taller
		// blocks keep 14 characters once the text is longer than 15.
		if (classLength == 1 && text.length() > 5) {
			text = new StringBuilder(text.substring(0, 5)).append("...").toString();
		} else if (text.length() > 15 && text.length() > 15) {
			text = new StringBuilder(text.substring(0, 14)).append("...").toString();
		}
		// TextDrawPaint is centre aligned, so each wrapped line centres on the layout's x = 0;
		// that is why the canvas moves to the block's horizontal centre rather than its left edge.
		layout = new StaticLayout(text, TextDrawPaint, (int) (interimRect.width() - 4), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f,
						false);
		// 文字居中显示，普通文本居左显示
		c.translate(interimRect.left + (interimRect.width() / 2), interimRect.top);
		layout.draw(c);
		// Undoes the translate so later drawing in the same frame uses unshifted coordinates.
		c.translate(-(interimRect.left + (interimRect.width() / 2)), -interimRect.top);
	}

	/**
	 * 功能： 在画布上画文本信息
	 */

	private void drawTextdraw(Canvas c, String text, float left, float top, float right, float bottom, int index) {
		LinePaint.setColor(getResources().getColor(R.color.StringColo));
		LinePaint.setStrokeWidth(2);
		// index 1 draws a bottom rule 2 px up and index 2 a right-hand rule; drawDatePanel passes
		// 2.
		if (index == 1) {
			c.drawLine(left - 1, bottom - 2, right + 1, bottom - 2, LinePaint);
		} else if (index == 2) {
			c.drawLine(right, top, right, bottom, LinePaint);
		}
		if (!text.equals("")) {
			fontMetrics = RectPaint.getFontMetrics();
			fontHeight = fontMetrics.bottom - fontMetrics.top;
			// Same centring as drawText, raised by fontMetrics.bottom.
			textBaseY = top + bottom - ((top + bottom - fontHeight) / 2) - fontMetrics.bottom;
			TextDrawPaint.setColor(getResources().getColor(R.color.StringColo));
			c.drawText(text, (right + left) / 2, textBaseY, TextDrawPaint);
		}
	}

	/**
	 * 功能： 在舞台上画课程表格里的数据
	 */
	private void drawData(Canvas c) {
		// Grid origin is the scroll offset plus the panel sizes, so worldX = worldY = 0 puts the
		// first cell just right of and below the panels.
		timetabletx = worldX + DatePanelWidth;
		timetablety = worldY + WeekPanelHeight;
		interimRect = null;
		interimRect = new RectF(timetabletx, timetablety, timetabletx + LessonWidth * lessons, timetablety + LessonHeight
						* weeks);
		// 画横向的线
		for (int i = 0; i <= weeks; i++) {
			// Row boundaries span the full width; the fifth boundary (i == 4) uses the darker
			// colour and the others pale pink.
			if (i == 4) {
				// 第4条线用深色区分
				LinePaint.setColor(getResources().getColor(R.color.StringColo));
				LinePaint.setStrokeWidth(0);
				c.drawLine(0, worldY + WeekPanelHeight + i * LessonHeight, width, worldY + WeekPanelHeight + i
								* LessonHeight, LinePaint);
			} else {
				LinePaint.setColor(Color.parseColor("#F2D4D4"));
				LinePaint.setStrokeWidth(0);
				c.drawLine(0, worldY + WeekPanelHeight + i * LessonHeight, width, worldY + WeekPanelHeight + i
								* LessonHeight, LinePaint);
			}
		}
		// Grid lines are drawn before this check, so an empty timetable still shows its rows.
		if (data == null || data.size() <= 0)
			return;
		for (int i = 0; i < lessons * weeksNumber; i++) {
			timetablety = worldY + WeekPanelHeight;
			for (int j = 0; j < weeks; j++) {
				interimRect = null;
				// Block height spans classLength rows less 5 px; empty and continuation cells have
				// classLength 0 and Node.draw skips them, so a two-period course is one tall block
				// starting at its first row.
				interimRect = new RectF(timetabletx, timetablety, timetabletx + LessonWidth, timetablety
								+ data.get(i).get(j).classLength * LessonHeight - 5);
				data.get(i).get(j).draw(c, interimRect, i);
				timetablety = timetablety + LessonHeight;
			}
			timetabletx = timetabletx + LessonWidth;
		}
	}

	/**
	 * 功能：画左侧坐标轴时间轴
	 */
	private void drawDatePanel(Canvas c) {
		TextDrawPaint.setColor(Color.BLACK);
		// Labels rows 1..weeks, starting from the first visible row, with a right-hand rule that
		// separates the panel from the grid.
		for (int i = widthIndex; i < weeks; i++) {
			drawTextdraw(c, Integer.toString(i + 1), 0, (worldY + i * LessonHeight) * scale + WeekPanelHeight,
							(DatePanelWidth), (worldY + (i + 1) * LessonHeight) * scale + WeekPanelHeight, 2);
		}
	}

	/**
	 * 功能：画顶部星期栏
	 */
	private void drawWeekPanel(Canvas c) {
		timetabletx = worldX * scale + DatePanelWidth;
		timetablety = 0;
		TextDrawPaint.setColor(Color.BLACK);
		for (int i = heightIndex / lessons; i <= weeksNumber; i++) {
			for (int j = 0; j < lessons; j++) {
				if (j == 0) {
					interimString = "周一";
				} else if (j == 1) {
					interimString = "周二";
				} else if (j == 2) {
					interimString = "周三";
				} else if (j == 3) {
					interimString = "周四";
				} else if (j == 4) {
					interimString = "周五";
				} else if (j == 5) {
					interimString = "周六";
				} else if (j == 6) {
					interimString = "周日";
				}
				drawText(c, interimString, timetabletx + j * LessonWidth * scale, timetablety, timetabletx + (j + 1)
								* LessonWidth * scale, WeekPanelHeight);
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A new touch stops any inertial scroll that is still running.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// On each axis, flings under 200 px/s are dropped; faster ones become a per-tick step of
		// velocity/25, e.g. 1000 px/s moves 40 px every 40 ms tick.
		if (Math.abs(velocityX) >= 200) {
			this.velocityX = velocityX / 25f;
		} else {
			this.velocityX = 0;
		}
		if (Math.abs(velocityY) >= 200) {
			this.velocityY = velocityY / 25f;
		} else {
			this.velocityY = 0;
		}
		// Only one timer runs; a fling while one is running just replaces the speeds it reads.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new MyTimerTask(), 0, 40);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// When one axis moves more than 4 px further than the other, only that axis scrolls;
		// otherwise both do.
		if (Math.abs(distanceX) - Math.abs(distanceY) > 4)
			move(distanceX, 0);
		else if (Math.abs(distanceY) - Math.abs(distanceX) > 4)
			move(0, distanceY);
		else
			move(distanceX, distanceY);
		return false;
	}

	private void move(float distanceX, float distanceY) {
		worldX = worldX - distanceX / scale;
		// Keeps the grid's right edge from coming inside the view; with width 480 and seven 66 px
		// columns the limit is 464 - 462 = 2, and the next check pulls worldX back to 0, so a grid
		// narrower than the view stays pinned to the left.
		if ((worldX + weeksNumber * lessons * LessonWidth) * scale + DatePanelWidth < width) {
			worldX = (width - DatePanelWidth) / scale - weeksNumber * lessons * LessonWidth;
			// Zeroing the speed ends inertia at an edge.
			velocityX = 0;
		}
		if (worldX > 0) {
			worldX = 0;
			velocityX = 0;
		}
		worldY = worldY - distanceY / scale;
		// Same clamp vertically: with height 591 and 12 rows of 80 px, the lowest worldY is
		// (591-40) - 960 = -409.
		if ((worldY + weeks * LessonHeight) * scale + WeekPanelHeight < height) {
			worldY = (height - WeekPanelHeight) / scale - weeks * LessonHeight;
			velocityY = 0;
		}
		if (worldY > 0) {
			worldY = 0;
			velocityY = 0;
		}
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (point == null)
			point = new Point();
		if (e.getX() <= DatePanelWidth) {
			point.x = -1;
		} else {
			// E.g. x 200, worldX 0, DatePanelWidth 16 and LessonWidth 66 give (200-16)/66 = 2, the
			// Wednesday column; y 300, worldY -100, WeekPanelHeight 40 and LessonHeight 80 give
			// 360/80 = 4, the fifth row.
			point.x = (int) ((e.getX() - worldX - DatePanelWidth) / LessonWidth);
		}
		if (e.getY() <= WeekPanelHeight) {
			point.y = -1;
		} else {
			point.y = (int) ((e.getY() - worldY - WeekPanelHeight) / LessonHeight);
		}
		// The list index equals the row because refresh keeps one Node per row; continuation nodes
		// carry the course id, so tapping any row of a multi-period block opens the same course.
		if (point.x != -1 && point.y != -1 && data != null && data.size() > 1 && point.x < data.size()
						&& point.y < data.get(point.x).size()) {
			data.get(point.x).get(point.y).clicked(null);
		}

		return false;
	}

	/**
	 * A Handler with no Looper argument binds to the Looper of the thread that creates it, so the
	 * timer's background ticks become move calls on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Once both axes are below 0.5 px per tick the timer stops, and this tick still
				// applies its last small move.
				if (Math.abs(velocityX) <= 0.5f && Math.abs(velocityY) <= 0.5f) {
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
				}
				move(-velocityX, -velocityY);
				// Each tick keeps 95% of the horizontal speed and 80% of the vertical speed, so
				// vertical inertia dies sooner; e.g. a 40 px horizontal step becomes 38 and then
				// 36.1.
				velocityX = velocityX * 0.95f;
				velocityY = velocityY * 0.8f;
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	/**
	 * 定时任务
	 * 
	 */
	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer thread every 40 ms and only posts message 1 to the handler.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	/**
	 * 功能：课表单元格
	 * 
	 * 
	 */
	class Node {

		/**
		 * One period cell: classLength is 0 for empty and continuation cells, and equals the
		 * occupancy for the first cell of a course.
		 */
		private String id, // 课程id
			    weekindex, // 星期几
			    btime, etime, // 开始结束时间
			    bid,
			    bname,
			    weeknum; // 第几周
		private String classindex = "", lesson = "", teacher = "", classroom = "", teacheid;
		private int classLength = 0; // 几节课

		public Node(String _id, String _classLength, String _weekindex, String _classindex,String _lesson, String _teacher, 
						String _classroom, String _begintime, String _endtime, String _bid, String _bname, String _weeknum, 
						String _extend2,String _teacheid) {
			id=_id;
			// A null or blank value leaves classLength unchanged (0 for a new Node); text that is
			// not a number throws NumberFormatException.
			if (_classLength != null && !_classLength.trim().equals(""))
				classLength = Integer.parseInt(_classLength);
			weekindex = _weekindex;
			classindex = _classindex;
			lesson = _lesson;
			teacher = _teacher;
			classroom = _classroom;
			btime = _begintime;
			etime = _endtime;
			bid = _bid;
			bname = _bname;
			weeknum = _weeknum;
			teacheid=_teacheid;
		}

		/**
		 * Fills an existing placeholder in place, so it keeps the list position refresh has
		 * already given it.
		 */
		public void setNode(String _id, String _classLength, String _weekindex, String _classindex,String _lesson, String _teacher,
						String _classroom, String _begintime, String _endtime, String _bid, String _bname, String _weeknum,
						String _extend2,String _teacheid) {
			id=_id;
			if (_classLength != null && !_classLength.trim().equals(""))
				classLength = Integer.parseInt(_classLength);
			weekindex = _weekindex;
			classindex = _classindex;
			lesson = _lesson;
			teacher = _teacher;
			classroom = _classroom;
			btime = _begintime;
			etime = _endtime;
			bid = _bid;
			bname = _bname;
			weeknum = _weeknum;
			teacheid=_teacheid;
		}

		/**
		 * 功能：画一个结点
		 */
		public void draw(Canvas c, RectF rect, int coloIndex) {
			if (classLength > 0)
				drawText(c, new StringBuilder(String.valueOf(lesson)).append("@").append(classroom).toString(), rect, coloIndex, classLength);
		}

		public void clicked(Node node) {
			// Empty cells have id "" and ignore taps; any other cell counts the click and opens
			// MURP_School_Course_Information with the course fields as extras.
			if(!id.equals("")){
				Intent intent = new Intent(context, MURP_School_Course_Information.class);
				MURP_Click_Sum.Insert_Click("s_school_schedule_timetable_to_information", context);
				intent.putExtra("xiaoli", academicyear);
				intent.putExtra("id", id);
				intent.putExtra("lesson", lesson);
				intent.putExtra("begintime", btime);
				intent.putExtra("classroom", classroom);
				intent.putExtra("occupancy", classindex);
				intent.putExtra("kcid", id);
				intent.putExtra("teacher", teacher);
				intent.putExtra("week", weekindex);
				intent.putExtra("endtime", etime);
				intent.putExtra("weeknum", weeknum);
				intent.putExtra("bid", bid);
				intent.putExtra("bname", bname);
				intent.putExtra("originalclass", "");
				intent.putExtra("nowclass", "");
				intent.putExtra("extend3", teacheid);
				context.startActivity(intent);
			}
		}

	}

	public void refresh(Object... param) {
		// Only action 3 is handled; the text of param[1] decides whether to reload from the
		// database ("true") or rebuild from the lists already loaded.
		switch ((Integer) param[0]) {
		case 3: // 刷新数据
			// 参数为 true 则更新全部数据
			boolean tempall = Boolean.valueOf(param[1].toString());
			if (tempall) {
				// 从数据库查询全部的数据
				MURP_SQLite_Tools mURPSQLiteTools = new MURP_SQLite_Tools();
				// 获取学期学年系统状态
				HashMap<String, Object> xlstateBox = new HashMap<String, Object>();
				try {
					xlstateBox = mURPSQLiteTools.XlState_Get(context, type);
					if (xlstateBox != null) {
						academicyear = xlstateBox.get("schoolyear").toString();
						weeks = (Integer.parseInt(xlstateBox.get("sectioncount").toString()));
						// 作息时间
						schoolcalendars = new ArrayList<HashMap<String, Object>>();
						schoolcalendars = mURPSQLiteTools.XlRestTime_Get(context, type);
						// 课表
						schoolschedule = new ArrayList<HashMap<String, Object>>();
						schoolschedule = mURPSQLiteTools.XlTimeTable_Get(context, type);
					}
					// 没有的话清空状态表
					else {
						// With no term state, the state table is emptied, a message is shown, and
						// break leaves the switch, so data keeps its previous contents.
						String sql0 = "delete from murp_xlstate";
						SQLiteDatabase db = MURP_SQLite_Helper.getMURPSQLiteReadableDb(context);
						db.execSQL(sql0);
						Toast.makeText(context, getResources().getString(R.string.murp_school_schedule_sjyc), 5000).show();
						break;
					}
				} catch (Exception e) {
					// Load failures are logged, and the rebuild below then runs with whatever
					// lists were set.
					Custom_String.saveString(
									"MURP_School_Schedule_Timetable_View.refresh.MURP_Task.WHAT_DID_DATA_REFRESH",
									(xlstateBox != null ? "xlstateBox != null" : "xlstateBox = null"), e.toString());
				}
			}
			if (schoolcalendars != null) {
				try {
					Node node;
					ArrayList<Node> temp = null;
					int k;
					int index;
					int weekNum = 0;
					data.clear();
					for (int i = 0; i < weeksNumber * lessons; i++) {
						temp = new ArrayList<Node>();
						for (int j = 0; j < weeks; j++) {
							// Each row starts as a blank placeholder that carries that row's start
							// time from the rest-time list, so that list needs at least weeks
							// entries.
							node = new Node("", "", "", "", "", "", "", schoolcalendars.get(j).get("time").toString(), "", "", "", "", "", "");
							temp.add(node);
							k = 0;
							while (k < schoolschedule.size()) {
								weekNum = Integer.parseInt(schoolschedule.get(k).get("weekindex").toString()) - 1;
								int jieci = Integer.parseInt(schoolschedule.get(k).get("classindex").toString()) - 1;
								if (i == weekNum && j == jieci) {
									// weekindex and classindex are 1-based; the first schedule
									// entry matching day i+1 and period j+1 overwrites the
									// placeholder, and break skips any later duplicates.
									temp.get(temp.size() - 1).setNode(schoolschedule.get(k).get("kcid").toString(),
													schoolschedule.get(k).get("occupancy").toString(),
													schoolschedule.get(k).get("weekindex").toString(),
													schoolschedule.get(k).get("classindex").toString(),
													schoolschedule.get(k).get("lesson").toString(),
													schoolschedule.get(k).get("teache").toString(),
													schoolschedule.get(k).get("classroom").toString(),
													schoolschedule.get(k).get("begintime").toString(),
													schoolschedule.get(k).get("endtime").toString(),
													schoolschedule.get(k).get("bid").toString(),
													schoolschedule.get(k).get("bname").toString(),
													schoolschedule.get(k).get("weeknum").toString(),
													schoolschedule.get(k).get("extend2").toString(),
													schoolschedule.get(k).get("extend3").toString());
									// E.g. a Monday course at classindex 3 with occupancy 2 fills
									// row 2 of column 0, adds one continuation node at list index
									// 3, and sets j to 3, so the loop resumes at row 4 and list
									// indexes still equal rows.
									index = Integer.parseInt(schoolschedule.get(k).get("occupancy").toString());
									if (index > 1) {
										for (int l = 1; l < index; l++) {
											node = new Node(schoolschedule.get(k).get("kcid").toString(),
															"",
															schoolschedule.get(k).get("weekindex").toString(),
															schoolschedule.get(k).get("classindex").toString(),
															schoolschedule.get(k).get("lesson").toString(),
															schoolschedule.get(k).get("teache").toString(),
															schoolschedule.get(k).get("classroom").toString(),
															schoolschedule.get(k).get("begintime").toString(),
															schoolschedule.get(k).get("endtime").toString(),
															schoolschedule.get(k).get("bid").toString(),
															schoolschedule.get(k).get("bname").toString(),
															schoolschedule.get(k).get("weeknum").toString(),
															schoolschedule.get(k).get("extend2").toString(),
															schoolschedule.get(k).get("extend3").toString());
											temp.add(node);
										}
										j = j + index - 1;

									}
									break;
								}
								k++;
							}
						}
						data.add(temp);
					}
				} catch (Exception e) {
					// An exception ends the rebuild, and columns added before it remain in data.
					Custom_Test.Log("MURP_School_Schedule_Timetable_View refresh", e.getMessage(), -1);
				}
			}
			break;
		}

	}

}
