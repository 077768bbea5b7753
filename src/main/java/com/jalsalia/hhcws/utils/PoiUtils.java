/*
 * Builds a one-sheet legacy .xls workbook with Apache POI from a header list and rows of strings,
 * then saves it in the app's external cache directory. createExcelFile sizes the columns and
 * writes the titles in row 0 and each value row below them, all in a bordered, centred 10-point
 * style. It then hands the workbook to writeFile, which writes it to disk and closes it, and
 * returns the path. main shows the call with a 6-by-6 sample grid.
 */
package com.jalsalia.hhcws.utils;

import com.synerel.sdk.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * 使用Poi生成excel
 */

public class PoiUtils {

    public static void main(String[] args) {
        // Each sample cell is the prefix followed by the row and column digits, so i=2, j=5 gives
        // 行列25.
        List<ArrayList<String>> list = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            ArrayList<String> itemList = new ArrayList<>();
            for (int j = 0; j < 6; j++) {
                itemList.add("行列" + i + j);
            }
            list.add(itemList);
        }
        // The first sample row is the header and is also in valueList, so the sheet gets 7 rows:
        // titles in row 0 and all six sample rows in rows 1 to 6, the first repeating the titles.
        createExcelFile(list.get(0), list, "wpc-dzd", "对账单");
    }

    /**
     * 生成excel
     *
     * @param columnTitleList 表头
     * @param valueList       excel内容
     * @param fileName        excel名称
     * @param sheetName       sheet名字
     * @return excel文件路径
     */
    public static String createExcelFile(List<String> columnTitleList, List<ArrayList<String>> valueList, String fileName, String sheetName) {
        Workbook wb = null;
        wb = new HSSFWorkbook();
        // 创建一个workbook，对应一个Excel文件
        //创建sheet表
        Sheet sheet = wb.createSheet(sheetName);
        // 设置表格列宽度
        for (int i = 0; i < columnTitleList.size(); i++) {
            // Width is in 1/256ths of a character, so 255 * 21 = 5355 makes each column about 21
            // characters wide.
            sheet.setColumnWidth((short) i, 255 * 21);
        }
        // 创建第一行（也可以称为表头）
        Row row = sheet.createRow(0);
        // 设置样式
        CellStyle style = wb.createCellStyle();
        // Header and value cells get separate style and font objects that are set up identically:
        // 10-point black text, thin borders on all four sides, centred.
        CellStyle valueStyle = wb.createCellStyle();
        Font font = wb.createFont();
        Font valueFont = wb.createFont();
        font.setFontHeightInPoints((short) 10);
        font.setColor(IndexedColors.BLACK.getIndex());
        valueFont.setFontHeightInPoints((short) 10);
        valueFont.setColor(IndexedColors.BLACK.getIndex());
        style.setFont(font);
        style.setBorderLeft(BorderStyle.THIN);
        style.setBorderRight(BorderStyle.THIN);
        style.setBorderTop(BorderStyle.THIN);
        style.setBorderBottom(BorderStyle.THIN);
        style.setAlignment(HorizontalAlignment.CENTER);
        valueStyle.setFont(valueFont);
        valueStyle.setBorderLeft(BorderStyle.THIN);
        valueStyle.setBorderRight(BorderStyle.THIN);
        valueStyle.setBorderTop(BorderStyle.THIN);
        valueStyle.setBorderBottom(BorderStyle.THIN);
        valueStyle.setAlignment(HorizontalAlignment.CENTER);
        Cell cell0;
        for (int j = 0; j < columnTitleList.size(); j++) {
            cell0 = row.createCell(j);
            cell0.setCellValue(columnTitleList.get(j));
            cell0.setCellStyle(style);
        }
        // Sheet row i holds valueList entry i - 1 because row 0 is the header; only as many
        // columns as there are titles are written, so extra entries are ignored and a shorter row
        // throws IndexOutOfBoundsException.
        for (short i = 1; i <= valueList.size(); i++) {
            Row cellRow = sheet.createRow(i);
            for (short j = 0; j < columnTitleList.size(); j++) {
                Cell cell = cellRow.createCell(j);
                cell.setCellValue(valueList.get(i - 1).get(j));
                cell.setCellStyle(valueStyle);
            }

        }
        //生成excel文件
        String excelPath = BaseApplication.getAppContext().getExternalCacheDir().getAbsolutePath() + File.separator + fileName + ".xls";
        // The .xls extension matches the HSSF format, and the path is returned whether or not
        // writeFile succeeded, since writeFile only prints exceptions.
        writeFile(wb, excelPath);
        return excelPath;

    }

    /**
     * Takes ownership of the workbook and closes it after writing, so it can't be written again.
     * Any existing file at the path is deleted first, and exceptions while writing or closing are
     * printed, not thrown.
     */
    public static void writeFile(Workbook wb, String fileName) {
        FileOutputStream out = null;
        try {
            File file = new File(fileName);
            if (file.exists()) {
                file.delete();
            }
            out = new FileOutputStream(fileName);
            wb.write(out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (wb != null) {
                    wb.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
