/*
 * Flashes its children by toggling between a white tint and a grey-blue tint every sixth of a
 * second. Each new colour is pushed to every child before the panel's own update runs.
 */
package com.raldador.race.componements;

public class ShieldPanel extends SAnimPanel{
	private static float TICKET = 1.0f/6.0f;
	private boolean state = true;
	private float ticket = TICKET;
	public ShieldPanel() {
		super(0, 0);
	}
	@Override
	public void setColor(int r, int g, int b, int a) {
		super.setColor(r, g, b, a);
		for(SAnimComponent c:this.components){
			c.setColor(r, g, b, a);
		}
	}
	@Override
	public boolean update(float deltaTime){
		if(ticket>0){
			ticket-=deltaTime;
			if(ticket<=0){
				ticket=TICKET;
				state=!state;
				if(state)this.setColor(255, 255, 255, 0);
				else
					this.setColor(0x9c, 0xab, 0xbc, 0);
				
			}
		}
		return super.update(deltaTime);
	}

}
