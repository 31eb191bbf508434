/*
 * Plain holder for one column's id, name, logo address and notes, all kept as the site's text,
 * plus the list of its files; the tests read it back only through the id and file-list getters.
 */
package irdc.EX08_04;

import java.util.List;

/**
 * One column of the news site, as parse2ListMap reads it. Its files stay null until
 * GetColumnFiles has been read for it.
 */
public class Column {
	private String columnId;
	private String columnName;
	private String logoURL;
	private String notes;
	private List<ColumnFile> columnFiles;

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public void setLogoURL(String logoURL) {
		this.logoURL = logoURL;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public List<ColumnFile> getColumnFiles() {
		return columnFiles;
	}

	public void setColumnFiles(List<ColumnFile> columnFiles) {
		this.columnFiles = columnFiles;
	}
}
