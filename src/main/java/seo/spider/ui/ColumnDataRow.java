/*
 * Pairs one crawled URL with one column definition and exposes the column name and that URL's
 * value as display text.
 */
package seo.spider.ui;

import seo.spider.columndata.ColumnData;
import seo.spider.data.SpiderURL;

public class ColumnDataRow {

   private SpiderURL url;
   private ColumnData columnData;

   public ColumnDataRow(SpiderURL url, ColumnData columnData) {
      this.url = url;
      this.columnData = columnData;
   }

   public String getColumnName() {
      return this.columnData.getName();
   }

   public String getValueText() {
      // A null value is shown as an empty string, not as "null".
      String valueString = "";
      if (this.columnData.getValue(this.url) != null) {
         valueString = this.columnData.getValue(this.url).toString();
      }
      return valueString;
   }
}
