/*
 * Renders the current month as a grid of day numbers onto an off-screen bitmap the size of the
 * display, which drawcalendar then draws at the origin. The constructor stores the display size,
 * which also picks the portrait or landscape layout, and then builds the image with bodyMakeImage,
 * which assembles each day from per-digit drawable bitmaps; bodyMakeText builds the same grid with
 * painted text instead. Each builder replaces calendarBitmap, so after a size or date change one
 * of them must run again before the picture changes.
 */
package net.torrario.livewallpaper.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.text.format.DateUtils;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CalendarCanvas {
	int displayWidth;						/* display width */
	int displayHeight;						/* display height */

	/**
	 * Set by setDisplaySize: 0 when width is less than height, otherwise 1, so a square display
	 * uses the landscape layout.
	 */
	private int displayMode;	/* CONST MODE 0 : Portrate 1 : Land */
	private static final int WEEKDAYS = 7; /* const value */

	private static final int MAX_WEEK = 6; /* const value */

	/**
	 * Grid column 0 is this weekday; getSkipCount measures the first-week offset from it, while
	 * the colour rules treat column 0 as Sunday and column 6 as Saturday.
	 */
	private static final int BIGINNING_DAY_OF_WEEK = Calendar.SUNDAY; /* const value */

	private static final int DEFAULT_COLOR = Color.DKGRAY; /* const value */

	private static final int TODAY_COLOR = Color.WHITE;/* const value */

	private static final int SATURDAY_COLOR = Color.BLUE; /* const value */

	private static final int SUNDAY_COLOR = Color.RED; /* const value */

	/**
	 * Indexed by the Calendar month constant, so index 0 is January.
	 */
	protected static final String[] monthNames = {
			DateUtils.getMonthString(Calendar.JANUARY, DateUtils.LENGTH_LONG),
			DateUtils.getMonthString(Calendar.FEBRUARY,
					DateUtils.LENGTH_LONG),
			DateUtils.getMonthString(Calendar.MARCH, DateUtils.LENGTH_LONG),
			DateUtils.getMonthString(Calendar.APRIL, DateUtils.LENGTH_LONG),
			DateUtils.getMonthString(Calendar.MAY, DateUtils.LENGTH_LONG),
			DateUtils.getMonthString(Calendar.JUNE, DateUtils.LENGTH_LONG),
			DateUtils.getMonthString(Calendar.JULY, DateUtils.LENGTH_LONG),
			DateUtils.getMonthString(Calendar.AUGUST, DateUtils.LENGTH_LONG),
			DateUtils.getMonthString(Calendar.SEPTEMBER, DateUtils.LENGTH_LONG),
			DateUtils.getMonthString(Calendar.OCTOBER, DateUtils.LENGTH_LONG),
			DateUtils.getMonthString(Calendar.NOVEMBER, DateUtils.LENGTH_LONG),
			DateUtils.getMonthString(Calendar.DECEMBER, DateUtils.LENGTH_LONG),};

	protected Calendar calendar = Calendar.getInstance();
	Context context;
	/**
	 * Display-sized bitmap holding the last grid built by bodyMakeImage or bodyMakeText;
	 * drawcalendar draws it.
	 */
	Bitmap calendarBitmap;
	
	/**
	 * Supplies the digit bitmaps, each named by a colour letter followed by one digit.
	 */
	Drawable drawable;
	/**
	 * Constructor - get context and display size
	 * @param context
	 */
	public CalendarCanvas(Context context,int dispwidth,int dispheight) {
		this.context=context;
		// Both the Drawable and the display size must be set before bodyMakeImage, which needs
		// them for the layout and for every digit.
		this.drawable=new Drawable(context);
		this.setDisplaySize(dispwidth,dispheight);
		this.bodyMakeImage();
	}
	
	/**
	 * Draws right-aligned text at the fixed point (100, 200) with a default paint.
	 */
	public void drawDate(Canvas canvas, int date) {
		String text = String.valueOf(date);
		Paint textpaint = new Paint();
		textpaint.setTextAlign(Align.RIGHT);
		canvas.drawText(text, 100, 200, textpaint);
	}

	/**
	 * calendar Body draw
	 * @param canvas 
	 */
	public void drawcalendar(Canvas canvas){
		Paint paint=new Paint();
		// The bitmap spans the whole display, so drawing it at 0,0 puts the grid where the builder
		// laid it out.
		canvas.drawBitmap(this.calendarBitmap, 0, 0, paint);
	}
	
	/**
	 * draw the calendar image
	 */
	public void bodyMakeImage(){
		Log.v("calendar","bodymakeText");
		float bodyright;								/* body range right side */
		float bodyleft;									/* body range left side */
		float bodytop;									/* body range top */
		float bodybottom;								/* body range bottom */
		// Portrait example at 480x800: margin 48, body 48..432 across and 480..720 down; height/5
		// is truncated before the multiply.
		int fingerSpaceWidth = this.displayWidth / 10;	/* finger space */
		if (this.displayMode == 0) {
			bodyleft = fingerSpaceWidth;
			bodyright = this.displayWidth - fingerSpaceWidth;
			bodytop = this.displayHeight / 5 * 3;
			bodybottom = this.displayHeight - this.displayHeight / 10;
		} else {
			// Landscape uses only up to half the width and a smaller bottom margin of height/30.
			bodyleft = fingerSpaceWidth;
			bodyright = this.displayWidth / 2;
			bodytop = this.displayHeight / 5 * 3;
			bodybottom = this.displayHeight - this.displayHeight / 30;
		}
		
		
		Paint alphabasepaint = new Paint();/* draw the upper display message by alpha color */
		alphabasepaint.setColor(Color.BLACK);
		// Alpha 60 of 255 gives a faint dark backdrop behind the numbers.
		alphabasepaint.setAlpha(60);
		Bitmap drawcalendarBitmap=Bitmap.createBitmap(this.displayWidth,this.displayHeight,Config.ARGB_8888);
		Canvas canvas=new Canvas(drawcalendarBitmap);
		canvas.drawRect(bodyleft, bodytop, bodyright,bodybottom, alphabasepaint);

		// At 480x800 a cell is (432-48)/7, about 54.9 wide, and 240/6 = 40 high.
		float onewidth = (bodyright - bodyleft) / WEEKDAYS;
		float oneheight = (bodybottom - bodytop) / MAX_WEEK;
		Calendar calendar = Calendar.getInstance();
		int targetYear = calendar.get(Calendar.YEAR);
		int targetMonth = calendar.get(Calendar.MONTH);
		/**  get today's date */
		int targetDay = calendar.get(Calendar.DAY_OF_MONTH);
		// target calendar make
		Calendar targetCal = getTargetCalendar(targetYear, targetMonth);
		// get skipcount of First Week
		int skipcount = getSkipCount(targetCal);
		// Number of days in the month, for example 28 or 29 for February.
		int endOfDay = targetCal.getActualMaximum(Calendar.DATE);
		boolean isToday = false;
		int day = 1;
		/* pre make week for calender screen*/
		Calendar week = Calendar.getInstance();
		week.set(Calendar.DAY_OF_WEEK, BIGINNING_DAY_OF_WEEK);
		SimpleDateFormat sdf = new SimpleDateFormat("E");

		for (int i = 0; i < WEEKDAYS; i++) {
			week.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Half a cell width; margin is a tenth of that, for example 384/14 = 27 and 27/10 = 2.
		int textleftspase = (int)((bodyright - bodyleft)/14);
		int texttopspase = (int)((bodybottom - bodytop)/6);
		int margin = textleftspase/10;
		
		
/* drawing time */
		for (int x = 0; x < MAX_WEEK; x++) {
			for (int y = 0; y < WEEKDAYS; y++) {
				StringBuffer drawDate=new StringBuffer(1);
				int dleft=(int)( y * onewidth + bodyleft+margin);
				int dtop=(int)(x*oneheight+bodytop+margin*2);
				// Leading cells of row 0 stay blank until skipcount has been used up.
				if (x == 0 && skipcount > 0) {
					Paint textpaint = new Paint();
					canvas.drawText("",dleft,dtop,textpaint);
					skipcount--;
				} else if (endOfDay < day) {
					Paint textpaint = new Paint();
					canvas.drawText("", dleft,dtop, textpaint);
				} else {
					// Only the day number is compared; year and month come from the same current
					// instance, so the grid is always the current month.
					if (targetDay == day) {
						isToday=true;
					}else{
						isToday = false;
					}

					// The prefix letter picks the digit colour; today takes priority over the
					// weekend columns.
					if(isToday){
						drawDate.append("w");
					}else if(y==0){
						/* in sunday */
						drawDate.append("r");
					}else if(y==6){
						/* in saturday */
						drawDate.append("b");
					}else{
						drawDate.append("g");
					}
					// Digits are drawn from the last one backward, so position 0 is the ones
					// digit; for day 25 the ones step loads the digit 5 with the colour prefix,
					// then the tens step loads 2.
					StringBuffer temp = new StringBuffer(String.valueOf(day));/*  length = 1 or 2 */
					int length = temp.length()-1;
					/* setup position and draw image, from the last digit backwards */
					if(day==10){
						Log.v("debug","test");
					}
					for(int position=0;length>=0;position++,length--){
						StringBuffer loadfile=new StringBuffer();
						loadfile.append(drawDate);
						loadfile.append(temp.substring(length, length+1));
						// Requires a drawable resource with exactly this name; getDrawableImage
						// returns null when none exists.
						Bitmap counts=this.drawable.getDrawableImage(loadfile.toString()); 
						float dleft2;
						// A one-digit day has only position 0, so it lands in the same slot as the
						// ones digit of two-digit days, keeping numbers right-aligned when the
						// digit images share a width.
						if(position==0){
							/* ones digit */
							dleft2=dleft + counts.getWidth();
						}else{
							dleft2=dleft+margin;
						}
						canvas.drawBitmap(counts,dleft2, dtop, new Paint());
					}
					day++;
				}
			}
		}
		/* copy buffer to calendar bitmap */
		this.calendarBitmap=drawcalendarBitmap.copy(Bitmap.Config.ARGB_8888,true);
		drawcalendarBitmap.recycle();
		System.gc();
	}
	
	/**
	 * prepare the calendar text image
	 */
	public void bodyMakeText() {
		Log.v("calendar","bodymakeText");
		float bodyright;								/* body range right side */
		float bodyleft;									/* body range left side */
		float bodytop;									/* body range top */
		float bodybottom;								/* body range bottom */
		int fingerSpaceWidth = this.displayWidth / 10;	/* finger space */
		if (this.displayMode == 0) {
			bodyleft = fingerSpaceWidth;
			bodyright = this.displayWidth - fingerSpaceWidth;
			bodytop = this.displayHeight / 5 * 3;
			bodybottom = this.displayHeight - this.displayHeight / 10;
		} else {
			bodyleft = fingerSpaceWidth;
			bodyright = this.displayWidth / 2;
			bodytop = this.displayHeight / 5 * 3;
			bodybottom = this.displayHeight - this.displayHeight / 30;
		}
		
		
		Paint alphabasepaint = new Paint();/* draw the upper display message by alpha color */
		alphabasepaint.setColor(Color.BLACK);
		alphabasepaint.setAlpha(60);
		Bitmap drawcalendarBitmap=Bitmap.createBitmap(this.displayWidth,this.displayHeight,Config.ARGB_8888);
		Canvas canvas=new Canvas(drawcalendarBitmap);
		canvas.drawRect(bodyleft, bodytop, bodyright,bodybottom, alphabasepaint);
		
		
		Paint daywheremarkpaint = new Paint();
		daywheremarkpaint.setColor(Color.BLACK);
		daywheremarkpaint.setAlpha(100);
		/* make allday week */
		float onewidth = (bodyright - bodyleft) / WEEKDAYS;
		float oneheight = (bodybottom - bodytop) / MAX_WEEK;
		Calendar calendar = Calendar.getInstance();
		int targetYear = calendar.get(Calendar.YEAR);
		int targetMonth = calendar.get(Calendar.MONTH);
		// today's date
		int targetDay = calendar.get(Calendar.DAY_OF_MONTH);
		// target calendar make
		Calendar targetCal = getTargetCalendar(targetYear, targetMonth);
		// get skipcount of First Week
		int skipcount = getSkipCount(targetCal);
		int endOfDay = targetCal.getActualMaximum(Calendar.DATE);
		boolean isToday = false;
		int day = 1;
		/* pre make week for calender screen*/
		Calendar week = Calendar.getInstance();
		week.set(Calendar.DAY_OF_WEEK, BIGINNING_DAY_OF_WEEK);
		SimpleDateFormat sdf = new SimpleDateFormat("E");

		for (int i = 0; i < WEEKDAYS; i++) {
			week.add(Calendar.DAY_OF_MONTH, 1);
		}
		Paint textpaint = new Paint();
		// Integer division before conversion, for example 800/26 gives 30.
		float fontsize = displayHeight/26;
		textpaint.setTextSize(fontsize);
		textpaint.setAntiAlias(true);
		/* drawing time */
		for (int x = 0; x < MAX_WEEK; x++) {
			for (int y = 0; y < WEEKDAYS; y++) {
				float dleft=y * onewidth + bodyleft+2;
				// Uses the bottom of the cell, (x+1) rows down, because drawText treats y as the
				// text baseline.
				float dtop=(x+1)*oneheight+bodytop+2;
				if (x == 0 && skipcount > 0) {
					canvas.drawText("",dleft,dtop,textpaint);
					skipcount--;
				} else if (endOfDay < day) {
					canvas.drawText("", dleft,dtop, textpaint);
				} else {
					if (targetDay == day) {
						isToday=true;
					}else{
						isToday = false;
					}

					if(isToday){
						// The one paint is shared across cells, so every drawn day sets its colour
						// again.
						textpaint.setColor(TODAY_COLOR);
					}else if(y==0){
						/* in sunday */
						textpaint.setColor(SUNDAY_COLOR);
					}else if(y==6){
						/* in saturday */
						textpaint.setColor(SATURDAY_COLOR);
					}else{
						textpaint.setColor(DEFAULT_COLOR);
					}
					// Moves the anchor three quarters across the cell and up a fifth of its
					// height; with right alignment each number ends there, for example 41 px right
					// and 8 px up for a 55x40 cell.
					dleft += onewidth - onewidth/4;
					dtop -= oneheight/5;
					textpaint.setTextAlign(Align.RIGHT);
					canvas.drawText(String.valueOf(day),dleft,dtop,textpaint);
					day++;
				}
			}
		}
		/* copy buffer to calendar bitmap */
		this.calendarBitmap=drawcalendarBitmap.copy(Bitmap.Config.ARGB_8888,true);
		drawcalendarBitmap.recycle();
		textpaint.setTypeface(null);
		System.gc();
	}

	/**
	 * how many days to skip for first week
	 * 
	 * @param targetCal
	 */
	private int getSkipCount(Calendar targetCal) {
		// DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday); a month starting on Wednesday (4) gives 4-1
		// = 3 blank cells.
		int firstDayOfWeek = targetCal.get(Calendar.DAY_OF_WEEK);
		// calendar.SUNDAY = 1
		int listBiginnigDay = 0;
		// Adds a week to wrap around when the grid starts after the month's first weekday; with
		// Sunday as the start this branch is never taken.
		if (BIGINNING_DAY_OF_WEEK > firstDayOfWeek) {
			listBiginnigDay = firstDayOfWeek - BIGINNING_DAY_OF_WEEK + WEEKDAYS;
		} else {
			listBiginnigDay = firstDayOfWeek - BIGINNING_DAY_OF_WEEK;
		}
		return listBiginnigDay;
	}

	/**
	 * <p>
	 * make target calendar
	 * 
	 * @param targetYear
	 * @param targetMonth
	 */
	private Calendar getTargetCalendar(int targetYear, int targetMonth) {
		Calendar targetCal = Calendar.getInstance();
		// Clearing drops the current time, so the calendar points at the start of day 1 before
		// DAY_OF_WEEK and the month length are read.
		targetCal.clear();
		targetCal.set(Calendar.YEAR, targetYear);
		targetCal.set(Calendar.MONTH, targetMonth);
		targetCal.set(Calendar.DAY_OF_MONTH, 1);
		return targetCal;
	}


	/**
	 * Only stores the size and mode; the bitmap is rebuilt only when a builder is called again.
	 */
	public void setDisplaySize(int width, int height) {
		this.displayWidth = width;
		this.displayHeight = height;
		if (this.displayWidth < this.displayHeight) {
			this.displayMode = 0;
		} else {
			this.displayMode = 1;
		}
	}

	/**
	 * get the target day from calendar class
	 */
	public int getDay() {
		// Reads a new instance on each call, so the result follows the current date.
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.DAY_OF_MONTH);
	}
}
