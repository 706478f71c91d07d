/*
 * Checks Tools' static helpers against fixed inputs with known results: date formatting, parsing
 * and validation, number formatting and parsing, sorting beans by a getter, and building a full
 * request URL. Every Bean getter is derived from its one int, so a sort on any property must give
 * the order 1, 2, 3.
 */
package com.belrevan.plat.common.util;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class ToolsTest {

	@Test
	public void dates() {
		// The month argument is zero-based and the time fields are zero, so d is local midnight on
		// 5 March 2023, the same instant that a date-only parse produces.
		Date d = new GregorianCalendar(2023, Calendar.MARCH, 5).getTime();
		assertEquals("2023-03-05", Tools.formatDate(d));
		assertEquals("05/03/2023", Tools.formatDate(d, "dd/MM/yyyy"));
		assertEquals(d, Tools.stringToDate("2023-03-05", "yyyy-MM-dd"));
		assertEquals(d, Tools.stringToDate("2023-03-5"));
		assertEquals(d, Tools.string2Date("2023-03-05"));
		assertNull(Tools.stringToDate("x", "yyyy-MM-dd"));
		// 30 February must give null rather than roll over into March, so string2Date has to parse
		// strictly.
		assertNull(Tools.string2Date("2023-02-30"));
		assertTrue(Tools.isDate("2023-03-05", "yyyy-MM-dd"));
		assertFalse(Tools.isDate("March", "yyyy-MM-dd"));
		assertFalse(Tools.isDate("2023-13-45", "yyyy-MM-dd"));
		assertFalse(Tools.isDate("2023-03-05abc", "yyyy-MM-dd"));
		assertTrue(Tools.isValdateDate("2023-2-28"));
		assertFalse(Tools.isValdateDate("2023-2-30"));
		// Together with the two assertions above, this shows that isValdateDate wants months and
		// days without leading zeros: "2023-02-03" is rejected although the date exists.
		assertFalse(Tools.isValdateDate("2023-02-03"));
		assertEquals("2023-5-1", Tools.getBeginDate("2023", "5"));
		assertEquals("2023-6-1", Tools.getEndDate("2023", "5"));
		// The end date is the first day of the following month, so December rolls over into
		// January of the next year.
		assertEquals("2024-1-1", Tools.getEndDate("2023", "12"));
		Calendar now = new GregorianCalendar();
		assertEquals(String.valueOf(now.get(Calendar.YEAR)), Tools.getCurrentYear());
		// Calendar.MONTH is zero-based, so getCurrentMonth is expected to return the zero-based
		// month, for example "2" in March.
		assertEquals(String.valueOf(now.get(Calendar.MONTH)), Tools.getCurrentMonth());
	}

	@Test
	public void numbers() {
		assertEquals("20.57", Tools.formatDouble(20.5678, 0));
		assertEquals("3.00", Tools.formatDouble(3, 2));
		assertTrue(Tools.isNumeric("-42"));
		assertFalse(Tools.isNumeric("1.5"));
		assertTrue(Tools.isFloat("-1.5"));
		assertFalse(Tools.isFloat("01.5"));
		assertFalse(Tools.isFloat(null));
		assertTrue(Tools.regIsFloat("0.5"));
		assertFalse(Tools.regIsFloat("-1"));
		assertFalse(Tools.regIsFloat(""));
		// As doubles, 2.675 and 1.005 sit just below their decimal values, so plain double
		// rounding would give 2.67 and 1.00. These expectations require rounding of the decimal
		// value half up, with -1.235 going away from zero to -1.24.
		assertEquals(2.68, Tools.dataFormatDouble(2.675), 0);
		assertEquals(1.01, Tools.dataFormatDouble(1.005), 0);
		assertEquals(-1.24, Tools.dataFormatDouble(-1.235), 0);
	}

	public static class Bean {
		private final int n;

		Bean(int n) {
			this.n = n;
		}

		public int getId() {
			return n;
		}

		public String getObjName() {
			return "name" + n;
		}

		public int getModSort() {
			return n;
		}

		public int getFuncSort() {
			return n;
		}

		public Date getDutyDate() {
			return new Date(n * 1000L);
		}
	}

	@Test
	public void sortBeansByEachProperty() {
		Bean b1 = new Bean(1), b2 = new Bean(2), b3 = new Bean(3);
		List expected = Arrays.asList(b1, b2, b3);
		assertEquals(expected, Tools.sortById(new ArrayList(Arrays.asList(b3, b1, b2))));
		assertEquals(expected, Tools.sortByObjName(new ArrayList(Arrays.asList(b2, b3, b1))));
		assertEquals(expected, Tools.sortByModSort(new ArrayList(Arrays.asList(b3, b2, b1))));
		assertEquals(expected, Tools.sortByFuncSort(new ArrayList(Arrays.asList(b2, b1, b3))));
		assertEquals(expected, Tools.sortByDutyDate(new ArrayList(Arrays.asList(b1, b3, b2))));
	}

	@Test
	public void fullUrl() {
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/page");
		assertEquals("http://localhost/app/page", Tools.getFullURL(request));
		request.setQueryString("a=1&b=2");
		assertEquals("http://localhost/app/page?a=1&b=2", Tools.getFullURL(request));
	}
}
